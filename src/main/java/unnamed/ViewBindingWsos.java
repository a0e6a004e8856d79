/*
 * Binds a layout with a LinearLayout root: bind looks up twelve child views by id in a fixed order
 * and keeps them as final fields, while the inflate overloads first inflate the activity_wsos
 * layout and then call bind. The first missing child stops the lookups and is named in a
 * NullPointerException. The views are three sos rows, each with a number EditText, plus an app
 * bar, a toolbar, a note text and cancel and confirm buttons.
 */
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
 * Only bind creates instances; the constructor is private, and bind checks its arguments for null
 * first.
 */
public final class ViewBindingWsos implements ViewBinding {

    public final AppBarLayout appBar;

    public final LinearLayout buttons;

    public final AppCompatButton cancel;

    public final AppCompatButton confirm;

    public final AppTextView note;
    /**
     * The view passed to bind, cast rather than looked up; getRoot returns it.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * sos1, sos2 and sos3 are row LinearLayouts; bind looks up each row's number EditText right
     * after the row.
     */
    public final LinearLayout sos1;

    public final EditText sos1Number;

    public final LinearLayout sos2;

    public final EditText sos2Number;

    public final LinearLayout sos3;

    public final EditText sos3Number;

    /**
     * Looked up last, so it is checked only after all the other views are found.
     */
    public final MaterialToolbar toolbar;

    /**
     * Only stores its arguments, which follow bind's lookup order, with root placed first.
     */
    private ViewBindingWsos(@NonNull LinearLayout root, @NonNull AppBarLayout appBar, @NonNull LinearLayout buttons, @NonNull AppCompatButton cancel, @NonNull AppCompatButton confirm, @NonNull AppTextView note, @NonNull LinearLayout sos1, @NonNull EditText sos1Number, @NonNull LinearLayout sos2, @NonNull EditText sos2Number, @NonNull LinearLayout sos3, @NonNull EditText sos3Number, @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.buttons = buttons;
        this.cancel = cancel;
        this.confirm = confirm;
        this.note = note;
        this.sos1 = sos1;
        this.sos1Number = sos1Number;
        this.sos2 = sos2;
        this.sos2Number = sos2Number;
        this.sos3 = sos3;
        this.sos3Number = sos3Number;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ViewBindingWsos bind(@NonNull View view) {
        // id always holds the id of the latest lookup, so the exception names the view that was
        // not found.
        int id = R.id.appBar;
        // Each null check guards the next lookup, so a missing view skips all the later ones.
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = R.id.buttons;
            LinearLayout buttons = ViewBindings.findChildViewById(view, id);
            if (buttons != null) {
                id = R.id.cancel;
                AppCompatButton cancel = ViewBindings.findChildViewById(view, id);
                if (cancel != null) {
                    id = R.id.confirm;
                    AppCompatButton confirm = ViewBindings.findChildViewById(view, id);
                    if (confirm != null) {
                        id = R.id.note;
                        AppTextView note = ViewBindings.findChildViewById(view, id);
                        if (note != null) {
                            id = R.id.sos1;
                            LinearLayout sos1 = ViewBindings.findChildViewById(view, id);
                            if (sos1 != null) {
                                id = R.id.sos1_number;
                                EditText sos1Number = ViewBindings.findChildViewById(view, id);
                                if (sos1Number != null) {
                                    id = R.id.sos2;
                                    LinearLayout sos2 = ViewBindings.findChildViewById(view, id);
                                    if (sos2 != null) {
                                        id = R.id.sos2_number;
                                        EditText sos2Number = ViewBindings.findChildViewById(view, id);
                                        if (sos2Number != null) {
                                            id = R.id.sos3;
                                            LinearLayout sos3 = ViewBindings.findChildViewById(view, id);
                                            if (sos3 != null) {
                                                id = R.id.sos3_number;
                                                EditText sos3Number = ViewBindings.findChildViewById(view, id);
                                                if (sos3Number != null) {
                                                    id = R.id.toolbar;
                                                    MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                                                    if (toolbar != null) {
                                                        // Casting view to LinearLayout throws
                                                        // ClassCastException if the layout root has another
                                                        // type.
                                                        return new ViewBindingWsos((LinearLayout) view, appBar, buttons, cancel, confirm, note, sos1, sos1Number, sos2, sos2Number, sos3, sos3Number, toolbar);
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
        // For example, if sos2Number is missing, id holds R.id.sos2_number and the message ends
        // with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewBindingWsos inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent and leaves the view unattached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true adds the inflated view to viewGroup after inflation.
     */
    @NonNull
    public static ViewBindingWsos inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes inflate return the layout root itself rather than viewGroup, so
        // attaching is done separately below and bind still gets the root.
        View inflate = layoutInflater.inflate(R.layout.activity_wsos, viewGroup, false);
        if (attachToParent) {
            // With attachToParent true, viewGroup must be non-null, or this throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        // bind checks all twelve children, so a layout missing any of them fails here even after
        // being attached.
        return bind(inflate);
    }

    /**
     * Returns the LinearLayout given to bind, which the inflate overloads set to the inflated
     * layout root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
