package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * The type View watch call button binding.
 */
public final class ViewWatchCallButtonBinding implements ViewBinding {

    /**
     * Binding for view_watch_call_button. The root is the layout's top-level LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The Control image view.
     */
    @NonNull
    public final ImageView controlImageView;
    /**
     * The Control text view.
     */
    @NonNull
    public final TextView controlTextView;

    /**
     * Instantiates a new View watch call button binding.
     *
     * @param rootView         the root view
     * @param controlImageView the control image view
     * @param controlTextView  the control text view
     */
    private ViewWatchCallButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView controlImageView, @NonNull TextView controlTextView) {
        this.rootView = rootView;
        this.controlImageView = controlImageView;
        this.controlTextView = controlTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate view watch call button binding.
     *
     * @param inflater the inflater
     * @return the view watch call button binding
     */
    @NonNull
    public static ViewWatchCallButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view watch call button binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the view watch call button binding
     */
    @NonNull
    public static ViewWatchCallButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach false, so parent only supplies layout params. Attaching is done by
        // hand below, which keeps root pointing at the inflated view rather than at parent.
        View root = inflater.inflate(R.layout.view_watch_call_button, parent, false);
        // attachToParent true requires a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view watch call button binding.
     *
     * @param rootView the root view
     * @return the view watch call button binding
     */
    @NonNull
    public static ViewWatchCallButtonBinding bind(@NonNull View rootView) {
        int id;
        // On a missing view, the break leaves id at that view's id, which the exception then
        // names.
        missingId: {
            id = R.id.controlImageView;
            ImageView controlImageView = ViewBindings.findChildViewById(rootView, id);
            if (controlImageView == null) {
                break missingId;
            }

            id = R.id.controlTextView;
            TextView controlTextView = ViewBindings.findChildViewById(rootView, id);
            if (controlTextView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ViewWatchCallButtonBinding((LinearLayout) rootView, controlImageView,
                    controlTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
