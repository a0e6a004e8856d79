package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * The type Watch energy item binding.
 */
public final class WatchEnergyItemBinding implements ViewBinding {

    /**
     * Binding for watch_energy_item: a LinearLayout root holding a description text and a radio
     * button.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The Description text view.
     */
    @NonNull
    public final TextView descriptionTextView;
    /**
     * The Radio button.
     */
    @NonNull
    public final AppCompatRadioButton radioButton;

    /**
     * Instantiates a new Watch energy item binding.
     *
     * @param rootView            the root view
     * @param descriptionTextView the description text view
     * @param radioButton         the radio button
     */
    private WatchEnergyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTextView, @NonNull AppCompatRadioButton radioButton) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate watch energy item binding.
     *
     * @param inflater the inflater
     * @return the watch energy item binding
     */
    @NonNull
    public static WatchEnergyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate watch energy item binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the watch energy item binding
     */
    @NonNull
    public static WatchEnergyItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Attach is passed as false here, so parent, if given, only lends layout params. The view
        // is added below, so root stays the inflated view.
        View root = inflater.inflate(R.layout.watch_energy_item, parent, false);
        // Needs a non-null parent when true; a null parent makes addView throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind watch energy item binding.
     *
     * @param rootView the root view
     * @return the watch energy item binding
     */
    @NonNull
    public static WatchEnergyItemBinding bind(@NonNull View rootView) {
        int id;
        // Views are checked in field order. The first null one breaks out with its id kept for the
        // error.
        missingId: {
            id = ru.gdemoideti.parent.R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.radioButton;
            AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new WatchEnergyItemBinding((LinearLayout) rootView, descriptionTextView,
                    radioButton);
        }
        // Reports the missing view by resource name, so a missing view fails at bind time instead
        // of leaving a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
