/*
 * Binds a layout with a ConstraintLayout root and six required children, a back image button, a
 * FrameLayout named bar and four AppTextViews, to typed public fields. inflate builds the tree and
 * passes it to bind. bind looks up the ids in field order and returns a filled holder, or throws
 * an exception that names the first id it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchWaitLocationBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; bind fills it by casting the given view to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final FrameLayout bar;

    @NonNull
    public final AppTextView delete;

    @NonNull
    public final AppTextView desc1;

    @NonNull
    public final AppTextView desc2;

    @NonNull
    public final AppTextView title;

    private FragmentWatchWaitLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull FrameLayout bar,
            @NonNull AppTextView delete, @NonNull AppTextView desc1, @NonNull AppTextView desc2,
            @NonNull AppTextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bar = bar;
        this.delete = delete;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchWaitLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root gets no container layout params until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatchWaitLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params for the root; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_watch_wait_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatchWaitLocationBinding bind(@NonNull View rootView) {
        // After a break this still holds the id whose lookup returned null, which the message then
        // names.
        int id;
        // The lookups run in a fixed order and stop at the first miss; for example, if both bar
        // and title are absent, only bar is reported.
        missingId: {
            id = ru.gdemoideti.parent.R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.bar;
            // The result is cast to the variable's type, so a non-FrameLayout view at this id
            // throws ClassCastException here instead of breaking out.
            FrameLayout bar = ViewBindings.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.delete;
            AppTextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.desc1;
            AppTextView desc1 = ViewBindings.findChildViewById(rootView, id);
            if (desc1 == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.desc2;
            AppTextView desc2 = ViewBindings.findChildViewById(rootView, id);
            if (desc2 == null) {
                break missingId;
            }

            id = org.nordatra.R.id.title;
            AppTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all six views are found; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new FragmentWatchWaitLocationBinding((ConstraintLayout) rootView, backButton, bar,
                    delete, desc1, desc2, title);
        }
        // Turns the failing numeric id into its resource name for the message; an unknown id makes
        // getResourceName throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
