/*
 * Binds a small layout with a LinearLayout root and two required children, a close image button
 * and a continue text button. inflate builds the tree and passes it to bind, which finds both
 * views and returns a holder whose fields are never null, or throws an exception that names the
 * missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchStartBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot; bind casts the given view to LinearLayout to fill it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppTextView continueButton;

    private FragmentWatchStartBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView closeButton, @NonNull AppTextView continueButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.continueButton = continueButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatchStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here; the root is attached below only when asked,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_watch_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatchStartBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress so that, after a break, the message can name the
        // view that was not found.
        int id;
        missingId: {
            // Checked first, so if both children are absent only this id is reported.
            id = ru.gdemoideti.parent.R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.continueButton;
            AppTextView continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            // Runs only after both lookups succeed; the cast throws ClassCastException if the root
            // is not a LinearLayout.
            return new FragmentWatchStartBinding((LinearLayout) rootView, closeButton, continueButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
