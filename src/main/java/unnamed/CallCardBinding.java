/*
 * Binds a call card layout, whose root is a LinearLayout, to typed fields for its call button,
 * text views, icons, custom button image and edit layout. bind runs eight lookups through
 * ViewBindings.a in a fixed nested order and builds the binding only when every result is
 * non-null. Otherwise it throws, naming the resource of the first view that came back null.
 * getRoot returns the same root view that bind received.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import org.nordatra.app.R;

public final class CallCardBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the view passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView callNowButton;
    @NonNull
    public final AppCompatImageView customBtnImage;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final RelativeLayout editLayout;
    @NonNull
    public final AppCompatImageView iconLeft;
    @NonNull
    public final AppCompatImageView iconRight;
    @NonNull
    public final TextView phoneTextView;
    @NonNull
    public final TextView titleTextView;

    private CallCardBinding(@NonNull LinearLayout rootView, @NonNull TextView callNowButton, @NonNull AppCompatImageView customBtnImage, @NonNull TextView descriptionTextView, @NonNull RelativeLayout editLayout, @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight, @NonNull TextView phoneTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.callNowButton = callNowButton;
        this.customBtnImage = customBtnImage;
        this.descriptionTextView = descriptionTextView;
        this.editLayout = editLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.phoneTextView = phoneTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public static CallCardBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so the code after the nested checks can
        // name the exact one that failed; for example, if descriptionTextView is null, id still
        // equals R.id.descriptionTextView.
        int id = R.id.callNowButton;
        TextView callNowButton = ViewBindings.a(rootView, id);
        if (callNowButton != null) {
            id = R.id.custom_btn_image;
            AppCompatImageView customBtnImage = ViewBindings.a(rootView, id);
            if (customBtnImage != null) {
                id = R.id.descriptionTextView;
                TextView descriptionTextView = ViewBindings.a(rootView, id);
                if (descriptionTextView != null) {
                    id = R.id.editLayout;
                    RelativeLayout editLayout = ViewBindings.a(rootView, id);
                    if (editLayout != null) {
                        id = R.id.iconLeft;
                        AppCompatImageView iconLeft = ViewBindings.a(rootView, id);
                        if (iconLeft != null) {
                            id = R.id.iconRight;
                            AppCompatImageView iconRight = ViewBindings.a(rootView, id);
                            if (iconRight != null) {
                                id = R.id.phoneTextView;
                                TextView phoneTextView = ViewBindings.a(rootView, id);
                                if (phoneTextView != null) {
                                    id = R.id.titleTextView;
                                    TextView titleTextView = ViewBindings.a(rootView, id);
                                    if (titleTextView != null) {
                                        // The cast to LinearLayout happens only after all eight
                                        // lookups succeed, so a root of another type fails here
                                        // with ClassCastException rather than with the
                                        // missing-view exception.
                                        return new CallCardBinding((LinearLayout) rootView, callNowButton, customBtnImage, descriptionTextView, editLayout, iconLeft, iconRight, phoneTextView, titleTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed null check falls through to here; the NullPointerException carries the
        // resource name, not the numeric ID.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
