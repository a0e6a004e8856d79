/*
 * Binds the view_confirm_settings layout, whose ConstraintLayout root holds header and description
 * texts, two more text views, two images, the LinearLayouts allText, btnBackScreenSettingsSuccess
 * and btnConfirmSettingsParent, a FrameLayout buttonBlock and a ShadowContainer from the uikit
 * components. inflate delegates to bind, which looks up eleven children by id in declaration order
 * and throws with the first missing one's name. bind then reuses the root itself as
 * viewConfirmSettings, so that field and getRoot return the same object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewConfirmSettingsBinding implements ViewBinding {
    /**
     * Also passed on as viewConfirmSettings, so the two fields always refer to one instance.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout allText;

    public final LinearLayout btnBackScreenSettingsSuccess;

    public final LinearLayout btnConfirmSettingsParent;

    public final FrameLayout buttonBlock;

    public final AppCompatTextView header;

    public final AppCompatImageView ivBigImage;

    /**
     * Declared as AppCompatImageView, so it holds an image view even though the name reads like a
     * layout.
     */
    public final AppCompatImageView llOkAndNotOk;

    /**
     * Typed with the uikit ShadowContainer class, which must be the view class used at this id in
     * the layout.
     */
    public final ShadowContainer shadowContainer;

    public final AppCompatTextView tvDesc;

    public final AppCompatTextView tvFMK;

    public final AppCompatTextView tvPingo;

    /**
     * Not looked up; bind sets it to the root itself, so it never causes a missing-id failure.
     */
    public final ConstraintLayout viewConfirmSettings;

    private ViewConfirmSettingsBinding(ConstraintLayout rootView, LinearLayout allText,
            LinearLayout btnBackScreenSettingsSuccess, LinearLayout btnConfirmSettingsParent,
            FrameLayout buttonBlock, AppCompatTextView header, AppCompatImageView ivBigImage,
            AppCompatImageView llOkAndNotOk, ShadowContainer shadowContainer, AppCompatTextView tvDesc,
            AppCompatTextView tvFMK, AppCompatTextView tvPingo, ConstraintLayout viewConfirmSettings) {
        this.rootView = rootView;
        this.allText = allText;
        this.btnBackScreenSettingsSuccess = btnBackScreenSettingsSuccess;
        this.btnConfirmSettingsParent = btnConfirmSettingsParent;
        this.buttonBlock = buttonBlock;
        this.header = header;
        this.ivBigImage = ivBigImage;
        this.llOkAndNotOk = llOkAndNotOk;
        this.shadowContainer = shadowContainer;
        this.tvDesc = tvDesc;
        this.tvFMK = tvFMK;
        this.tvPingo = tvPingo;
        this.viewConfirmSettings = viewConfirmSettings;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ViewConfirmSettingsBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static ViewConfirmSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root. The later
        // addView call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_confirm_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewConfirmSettingsBinding bind(View rootView) {
        int id;
        missingId: {
            // id is assigned before every lookup so that a break leaves it naming the first absent
            // view. With header and tvPingo both gone, the message reports header, because header
            // is checked earlier.
            id = R.id.allText;
            LinearLayout allText = ViewBindings.findChildViewById(rootView, id);
            if (allText == null) {
                break missingId;
            }

            id = R.id.btnBackScreenSettingsSuccess;
            LinearLayout btnBackScreenSettingsSuccess = ViewBindings.findChildViewById(rootView, id);
            if (btnBackScreenSettingsSuccess == null) {
                break missingId;
            }

            id = R.id.btnConfirmSettingsParent;
            LinearLayout btnConfirmSettingsParent = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmSettingsParent == null) {
                break missingId;
            }

            // buttonBlock's id is read from ru.gdemoideti.parent.R, while the other lookups here
            // use org.nordatra.app.R.
            id = ru.gdemoideti.parent.R.id.buttonBlock;
            FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
            if (buttonBlock == null) {
                break missingId;
            }

            id = R.id.header;
            AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.ivBigImage;
            AppCompatImageView ivBigImage = ViewBindings.findChildViewById(rootView, id);
            if (ivBigImage == null) {
                break missingId;
            }

            id = R.id.llOkAndNotOk;
            AppCompatImageView llOkAndNotOk = ViewBindings.findChildViewById(rootView, id);
            if (llOkAndNotOk == null) {
                break missingId;
            }

            id = R.id.shadowContainer;
            // If the view under this id is some other class, the implicit cast at this assignment
            // throws ClassCastException rather than taking the missing-id path.
            ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (shadowContainer == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvFMK;
            AppCompatTextView tvFMK = ViewBindings.findChildViewById(rootView, id);
            if (tvFMK == null) {
                break missingId;
            }

            id = R.id.tvPingo;
            AppCompatTextView tvPingo = ViewBindings.findChildViewById(rootView, id);
            if (tvPingo == null) {
                break missingId;
            }

            // Taken from rootView directly rather than searched for among its children, so a
            // non-ConstraintLayout root fails here with ClassCastException.
            ConstraintLayout viewConfirmSettings = (ConstraintLayout) rootView;

            // The same cast appears twice on one object, so rootView and viewConfirmSettings end
            // up identical.
            return new ViewConfirmSettingsBinding((ConstraintLayout) rootView, allText,
                    btnBackScreenSettingsSuccess, btnConfirmSettingsParent, buttonBlock, header,
                    ivBigImage, llOkAndNotOk, shadowContainer, tvDesc, tvFMK, tvPingo,
                    viewConfirmSettings);
        }
        // Only a break reaches this point, so id is always a required view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
