/*
 * Binds the goal_progress_layout layout, whose FrameLayout root holds a progress text and a
 * progress view, so a caller can update both directly. A caller uses inflate or passes an inflated
 * root to bind, which looks up both children and throws, naming the id, on the first one that is
 * missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class GoalProgressLayoutBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView goalProgressTextView;

    /**
     * Typed as a plain View, so any sizing or drawing of the progress is done through generic View
     * methods or a cast.
     */
    @NonNull
    public final View progressView;

    private GoalProgressLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView goalProgressTextView,
                                      @NonNull View progressView) {
        this.rootView = rootView;
        this.goalProgressTextView = goalProgressTextView;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoalProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoalProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated without attaching so that the returned view is the FrameLayout root rather than
        // the parent.
        View root = inflater.inflate(R.layout.goal_progress_layout, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoalProgressLayoutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // A failed lookup leaves id set to the missing view's id and jumps to the error below.
        missingId: {
            id = R.id.goal_progress_text_view;
            TextView goalProgressTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalProgressTextView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the inflated layout is not a FrameLayout.
            return new GoalProgressLayoutBinding((FrameLayout) rootView, goalProgressTextView, progressView);
        }
        // The resource name in the message makes the failure readable, for example ending in
        // id/progress_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
