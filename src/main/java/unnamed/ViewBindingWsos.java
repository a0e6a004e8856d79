package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Binding for activity_wsos: the toolbar, the note, three SOS number rows and the cancel and
 * confirm buttons.
 */
public final class ViewBindingWsos implements ViewBinding {

    public final AppBarLayout appBar;

    public final LinearLayout buttons;

    public final AppCompatButton cancel;

    public final AppCompatButton confirm;

    public final AppTextView note;
    @NonNull
    private final LinearLayout root;

    public final LinearLayout sos1;

    public final EditText sos1Number;

    public final LinearLayout sos2;

    public final EditText sos2Number;

    public final LinearLayout sos3;

    public final EditText sos3Number;

    public final MaterialToolbar toolbar;

    /**
     * Private, so only bind creates instances, and bind passes only non-null views.
     */
    private ViewBindingWsos(@NonNull LinearLayout linearLayout, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout linearLayout2, @NonNull AppCompatButton appCompatButton, @NonNull AppCompatButton appCompatButton2, @NonNull AppTextView appTextView, @NonNull LinearLayout linearLayout3, @NonNull EditText editText, @NonNull LinearLayout linearLayout4, @NonNull EditText editText2, @NonNull LinearLayout linearLayout5, @NonNull EditText editText3, @NonNull MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.appBar = appBarLayout;
        this.buttons = linearLayout2;
        this.cancel = appCompatButton;
        this.confirm = appCompatButton2;
        this.note = appTextView;
        this.sos1 = linearLayout3;
        this.sos1Number = editText;
        this.sos2 = linearLayout4;
        this.sos2Number = editText2;
        this.sos3 = linearLayout5;
        this.sos3Number = editText3;
        this.toolbar = materialToolbar;
    }

    /**
     * Looks up every required child in a fixed order and stops at the first one that is missing.
     */
    @NonNull
    public static ViewBindingWsos bind(@NonNull View view) {
        // i10 always holds the id of the latest lookup, so the exception names the view that was
        // not found.
        int i10 = R.id.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i10);
        if (appBarLayout != null) {
            i10 = R.id.buttons;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i10);
            if (linearLayout != null) {
                i10 = R.id.cancel;
                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i10);
                if (appCompatButton != null) {
                    i10 = R.id.confirm;
                    AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(view, i10);
                    if (appCompatButton2 != null) {
                        i10 = R.id.note;
                        AppTextView appTextView = (AppTextView) ViewBindings.findChildViewById(view, i10);
                        if (appTextView != null) {
                            i10 = R.id.sos1;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                            if (linearLayout2 != null) {
                                i10 = R.id.sos1_number;
                                EditText editText = (EditText) ViewBindings.findChildViewById(view, i10);
                                if (editText != null) {
                                    i10 = R.id.sos2;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                    if (linearLayout3 != null) {
                                        i10 = R.id.sos2_number;
                                        EditText editText2 = (EditText) ViewBindings.findChildViewById(view, i10);
                                        if (editText2 != null) {
                                            i10 = R.id.sos3;
                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i10);
                                            if (linearLayout4 != null) {
                                                i10 = R.id.sos3_number;
                                                EditText editText3 = (EditText) ViewBindings.findChildViewById(view, i10);
                                                if (editText3 != null) {
                                                    i10 = R.id.toolbar;
                                                    MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, i10);
                                                    if (materialToolbar != null) {
                                                        // The root must itself be a LinearLayout, or this
                                                        // cast throws ClassCastException.
                                                        return new ViewBindingWsos((LinearLayout) view, appBarLayout, linearLayout, appCompatButton, appCompatButton2, appTextView, linearLayout2, editText, linearLayout3, editText2, linearLayout4, editText3, materialToolbar);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The resource name of that id is put in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no parent layout params.
     */
    @NonNull
    public static ViewBindingWsos inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * z10 true adds the inflated view to viewGroup after inflation.
     */
    @NonNull
    public static ViewBindingWsos inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        // Inflation never attaches here. The parent only supplies layout params, and attaching is
        // done by hand below so the inflated view itself is what gets bound.
        View inflate = layoutInflater.inflate(R.layout.activity_wsos, viewGroup, false);
        if (z10) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root LinearLayout of the inflated layout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
