/*
 * Holds typed references to the four required views of the call-onboarding layout, whose root is a
 * LinearLayout. Both inflate methods funnel into bind, which resolves the views in a fixed order
 * and constructs the binding only when all are present. A missing view produces a
 * NullPointerException naming its resource id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentCallOnboardingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final AppCompatImageView customBtnImage;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private; bind is the only caller and passes views it has already confirmed are non-null.
     */
    private FragmentCallOnboardingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionButton, @NonNull AppCompatImageView customBtnImage,
            @NonNull TextView descriptionTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.customBtnImage = customBtnImage;
        this.descriptionTextView = descriptionTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is left unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater; addView does it instead. This requires a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_call_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallOnboardingBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved, so the error after a break reports the right view.
        int id;
        missingId: {
            // actionButton is bound as a TextView; if the view carrying this id has another class,
            // the assignment throws ClassCastException rather than breaking out.
            id = ru.gdemoideti.parent.R.id.actionButton;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // This ID is taken from the org.nordatra.auth R class; the view in the layout must
            // carry the same id value or bind fails here.
            id = org.nordatra.auth.R.id.custom_btn_image;
            AppCompatImageView customBtnImage = ViewBindings.findChildViewById(rootView, id);
            if (customBtnImage == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; a different root type fails here after all
            // lookups pass.
            return new FragmentCallOnboardingBinding((LinearLayout) rootView, actionButton,
                    customBtnImage, descriptionTextView, titleTextView);
        }
        // Only a break from the block above reaches this point, so id is the first of the four ids
        // in lookup order that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
