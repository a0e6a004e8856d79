/*
 * Binds the goals history section: a header text and a help card with its text and close icon,
 * under a LinearLayout root. GoalFragmentBinding binds this section through bind from the view it
 * finds under goal_history_layout, so a failure here surfaces while that outer binding is still
 * being built. bind looks up the four children in order and throws, naming the id, on the first
 * one that is missing.
 */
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
 * Fields are final and are set only by bind, so each instance holds four resolved views.
 */
public final class GoalsHistoryLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView goalHelpCardCloseView;

    @NonNull
    public final TextView goalHelpCardTextView;

    @NonNull
    public final TextView goalHistoryHeaderTextView;

    /**
     * A LinearLayout child of the root, distinct from the root LinearLayout returned by getRoot;
     * hiding it removes the help card without hiding the header.
     */
    @NonNull
    public final LinearLayout goalHistoryHelpCardContainer;

    /**
     * Private constructor; bind calls it only after all four views were found.
     */
    private GoalsHistoryLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView goalHelpCardCloseView,
            @NonNull TextView goalHelpCardTextView,
            @NonNull TextView goalHistoryHeaderTextView,
            @NonNull LinearLayout goalHistoryHelpCardContainer) {
        this.rootView = rootView;
        this.goalHelpCardCloseView = goalHelpCardCloseView;
        this.goalHelpCardTextView = goalHelpCardTextView;
        this.goalHistoryHeaderTextView = goalHistoryHeaderTextView;
        this.goalHistoryHelpCardContainer = goalHistoryHelpCardContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoalsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached instance with no parent, as opposed to the include path, where
        // GoalFragmentBinding binds the section from a view it has already found.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoalsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated unattached so that the result is the section's own root; when attaching, the
        // inflater would return the parent instead.
        View root = inflater.inflate(R.layout.goals_history_layout, parent, false);
        // Calling this with attachToParent true and a null parent fails in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoalsHistoryLayoutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // Each failure path breaks out of this block with id set to the failing id.
        missingId: {
            id = R.id.goal_help_card_close_view;
            ImageView goalHelpCardCloseView = ViewBindings.findChildViewById(rootView, id);
            if (goalHelpCardCloseView == null) {
                break missingId;
            }

            id = R.id.goal_help_card_text_view;
            TextView goalHelpCardTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalHelpCardTextView == null) {
                break missingId;
            }

            id = R.id.goal_history_header_text_view;
            TextView goalHistoryHeaderTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalHistoryHeaderTextView == null) {
                break missingId;
            }

            id = R.id.goal_history_help_card_container;
            LinearLayout goalHistoryHelpCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (goalHistoryHelpCardContainer == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root, so a different root type in the layout makes
            // this throw ClassCastException.
            return new GoalsHistoryLayoutBinding((LinearLayout) rootView, goalHelpCardCloseView, goalHelpCardTextView,
                    goalHistoryHeaderTextView, goalHistoryHelpCardContainer);
        }
        // Looks up the name of the missing id so the message shows something like
        // id/goal_help_card_text_view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
