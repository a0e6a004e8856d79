/*
 * Gives access to a goal summary card: the child's avatar, name and stars, the goal title and
 * progress, motivation and no-goal texts, and the create-goal and reward buttons. A caller
 * inflates the goal_layout layout here or hands an inflated root to bind. bind finds each of the
 * twelve child views in the order the fields are declared and throws on the first one that is
 * missing. The root must be a ConstraintLayout. Two ids, goal_progress_view and
 * goal_title_text_view, are read from the second R class; these are the same two ids that
 * GoalFragmentBinding reads from that class.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.childtasksandgoals.view.GoalProgressBarView;
import org.nordatra.app.views.RoundImageView;
import org.nordatra.uikit.components.AppTextView;

/**
 * All fields are final and are filled only by bind through the private constructor, so a caller
 * never sees a partly bound instance.
 */
public final class GoalLayoutBinding implements ViewBinding {

    /**
     * Exposed through getRoot, which returns the ConstraintLayout type rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundImageView childAvatarImageView;

    @NonNull
    public final TextView childNameTextView;

    @NonNull
    public final LinearLayout childStarsContainer;

    @NonNull
    public final AppTextView childStarsTextView;

    @NonNull
    public final AppCompatButton createGoalButton;

    /**
     * A nested ConstraintLayout found beneath the root, distinct from the root ConstraintLayout
     * returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout goalHeaderContainer;

    @NonNull
    public final CardView goalMainContainer;

    @NonNull
    public final GoalProgressBarView goalProgressView;

    @NonNull
    public final TextView goalTitleTextView;

    @NonNull
    public final TextView motivationTextView;

    @NonNull
    public final TextView noGoalAdditionalTextView;

    /**
     * Typed as FrameLayout, not as a Button, so click handling is attached to the container view
     * itself.
     */
    @NonNull
    public final FrameLayout rewardButton;

    /**
     * Private: instances come only from bind, after all twelve lookups returned non-null.
     */
    private GoalLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RoundImageView childAvatarImageView,
            @NonNull TextView childNameTextView,
            @NonNull LinearLayout childStarsContainer,
            @NonNull AppTextView childStarsTextView,
            @NonNull AppCompatButton createGoalButton,
            @NonNull ConstraintLayout goalHeaderContainer,
            @NonNull CardView goalMainContainer,
            @NonNull GoalProgressBarView goalProgressView,
            @NonNull TextView goalTitleTextView,
            @NonNull TextView motivationTextView,
            @NonNull TextView noGoalAdditionalTextView,
            @NonNull FrameLayout rewardButton) {
        this.rootView = rootView;
        this.childAvatarImageView = childAvatarImageView;
        this.childNameTextView = childNameTextView;
        this.childStarsContainer = childStarsContainer;
        this.childStarsTextView = childStarsTextView;
        this.createGoalButton = createGoalButton;
        this.goalHeaderContainer = goalHeaderContainer;
        this.goalMainContainer = goalMainContainer;
        this.goalProgressView = goalProgressView;
        this.goalTitleTextView = goalTitleTextView;
        this.motivationTextView = motivationTextView;
        this.noGoalAdditionalTextView = noGoalAdditionalTextView;
        this.rewardButton = rewardButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached with no layout params supplied by a container; the caller adds
        // it wherever needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflated unattached even when attaching, because attaching would make the inflater
        // return the parent instead of the goal_layout root that bind expects.
        View root = inflater.inflate(R.layout.goal_layout, parent, false);
        // A true attachToParent requires a non-null parent, since addView is invoked on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoalLayoutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // Any missing view jumps past the return to the error code below, with id still holding
        // the failing id.
        missingId: {
            id = R.id.child_avatar_image_view;
            RoundImageView childAvatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (childAvatarImageView == null) {
                break missingId;
            }

            id = R.id.child_name_text_view;
            TextView childNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (childNameTextView == null) {
                break missingId;
            }

            id = R.id.child_stars_container;
            LinearLayout childStarsContainer = ViewBindings.findChildViewById(rootView, id);
            if (childStarsContainer == null) {
                break missingId;
            }

            id = R.id.child_stars_text_view;
            AppTextView childStarsTextView = ViewBindings.findChildViewById(rootView, id);
            if (childStarsTextView == null) {
                break missingId;
            }

            id = R.id.create_goal_button;
            AppCompatButton createGoalButton = ViewBindings.findChildViewById(rootView, id);
            if (createGoalButton == null) {
                break missingId;
            }

            id = R.id.goal_header_container;
            ConstraintLayout goalHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (goalHeaderContainer == null) {
                break missingId;
            }

            id = R.id.goal_main_container;
            CardView goalMainContainer = ViewBindings.findChildViewById(rootView, id);
            if (goalMainContainer == null) {
                break missingId;
            }

            // Read from the second R class; the lookup fails unless that value matches the id
            // assigned in goal_layout.
            id = ru.gdemoideti.parent.R.id.goal_progress_view;
            GoalProgressBarView goalProgressView = ViewBindings.findChildViewById(rootView, id);
            if (goalProgressView == null) {
                break missingId;
            }

            // Also taken from the second R class, under the same matching requirement as the
            // progress view above.
            id = ru.gdemoideti.parent.R.id.goal_title_text_view;
            TextView goalTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalTitleTextView == null) {
                break missingId;
            }

            id = R.id.motivation_text_view;
            TextView motivationTextView = ViewBindings.findChildViewById(rootView, id);
            if (motivationTextView == null) {
                break missingId;
            }

            id = R.id.no_goal_additional_text_view;
            TextView noGoalAdditionalTextView = ViewBindings.findChildViewById(rootView, id);
            if (noGoalAdditionalTextView == null) {
                break missingId;
            }

            id = R.id.reward_button;
            FrameLayout rewardButton = ViewBindings.findChildViewById(rootView, id);
            if (rewardButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ConstraintLayout.
            return new GoalLayoutBinding((ConstraintLayout) rootView, childAvatarImageView, childNameTextView,
                    childStarsContainer, childStarsTextView, createGoalButton, goalHeaderContainer, goalMainContainer,
                    goalProgressView, goalTitleTextView, motivationTextView, noGoalAdditionalTextView, rewardButton);
        }
        // Converts the numeric id to its resource name. For example, if motivation_text_view is
        // absent, the message ends in id/motivation_text_view.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports only the first missing view in lookup order; views checked later are not
        // examined.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
