/*
 * Gives a goal screen typed access to its toolbar, back button, goal card, progress views and
 * history list, so callers never look views up by id themselves. A caller either inflates the
 * goal_fragment layout here or passes an already inflated root to bind. bind looks up every child
 * id in a fixed order and fails on the first one it cannot find. The history section is an
 * included layout, so it is exposed as a nested GoalsHistoryLayoutBinding rather than as a bare
 * view. The layout root must be a ConstraintLayout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.childtasksandgoals.view.GoalProgressBarView;

/**
 * Every field is final and is set once by the private constructor, so instances come only from
 * bind after all lookups have succeeded.
 */
public final class GoalFragmentBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
     * than as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final CardView goalContainer;

    @NonNull
    public final TextView goalDescriptionTextView;

    /**
     * Holds a binding, not a view: its root is the view carrying goal_history_layout, and its own
     * fields reach that section's children.
     */
    @NonNull
    public final GoalsHistoryLayoutBinding goalHistoryLayout;

    @NonNull
    public final GoalProgressBarView goalProgressView;

    @NonNull
    public final TextView goalTitleTextView;

    @NonNull
    public final RecyclerView goalsHistoryRecyclerView;

    /**
     * Typed as a plain View, so a caller that needs more than View methods must cast it.
     */
    @NonNull
    public final View progress;

    @NonNull
    public final FrameLayout progressLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so no instance exists with an unresolved view: bind calls this only after every
     * lookup returned non-null.
     */
    private GoalFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton,
            @NonNull CardView goalContainer,
            @NonNull TextView goalDescriptionTextView,
            @NonNull GoalsHistoryLayoutBinding goalHistoryLayout,
            @NonNull GoalProgressBarView goalProgressView,
            @NonNull TextView goalTitleTextView,
            @NonNull RecyclerView goalsHistoryRecyclerView,
            @NonNull View progress,
            @NonNull FrameLayout progressLayout,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.goalContainer = goalContainer;
        this.goalDescriptionTextView = goalDescriptionTextView;
        this.goalHistoryLayout = goalHistoryLayout;
        this.goalProgressView = goalProgressView;
        this.goalTitleTextView = goalTitleTextView;
        this.goalsHistoryRecyclerView = goalsHistoryRecyclerView;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container, and nothing attaches it.
     */
    @NonNull
    public static GoalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoalFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Always inflated unattached: when asked to attach, the inflater returns the parent
        // instead of the layout's root, and bind needs the root. Passing the parent still lets the
        // root's layout params be built for it.
        View root = inflater.inflate(R.layout.goal_fragment, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoalFragmentBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labelled block to the error code below, with id still
        // holding the failing id. A successful run returns from inside the block.
        missingId: {
            // Some ids are read from ru.gdemoideti.parent.R and others from org.nordatra.app.R.
            // Each must equal the id used in goal_fragment, or that lookup fails.
            id = ru.gdemoideti.parent.R.id.backButton;
            // findChildViewById searches the subtrees of the root's children, so the root view
            // itself is never matched.
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.goal_container;
            CardView goalContainer = ViewBindings.findChildViewById(rootView, id);
            if (goalContainer == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.goal_description_text_view;
            TextView goalDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.goal_history_layout;
            View goalHistoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (goalHistoryLayout == null) {
                break missingId;
            }
            // The nested bind runs at once and, if one of its own views is absent, throws its own
            // exception naming that inner id before the remaining lookups here run.
            GoalsHistoryLayoutBinding binding_goalHistoryLayout = GoalsHistoryLayoutBinding.bind(goalHistoryLayout);

            id = ru.gdemoideti.parent.R.id.goal_progress_view;
            GoalProgressBarView goalProgressView = ViewBindings.findChildViewById(rootView, id);
            if (goalProgressView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.goal_title_text_view;
            TextView goalTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (goalTitleTextView == null) {
                break missingId;
            }

            id = R.id.goals_history_recycler_view;
            RecyclerView goalsHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (goalsHistoryRecyclerView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.progress;
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a ConstraintLayout,
            // even after every child was found.
            return new GoalFragmentBinding((ConstraintLayout) rootView, backButton, goalContainer,
                    goalDescriptionTextView, binding_goalHistoryLayout, goalProgressView, goalTitleTextView,
                    goalsHistoryRecyclerView, progress, progressLayout, toolbar, toolbarTitle);
        }
        // getResourceName turns the numeric id back into its package:type/entry form, so a missing
        // goal_container yields a message ending in id/goal_container.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first absent id in lookup order is reported, even when several views are
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
