/*
 * Typed holder for the goal screen layout. bind looks up each required child of a ConstraintLayout
 * root by resource id, and builds an instance referencing them only if every lookup succeeds. The
 * lookups are nested in a fixed order. The first missing view ends the chain, and its id, still
 * held in the local id, names it in the thrown exception. The history area is exposed as its own
 * HistoryLayoutBinding built from the included view.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.childtasksandgoals.view.GoalProgressBarView;

public final class GoalScreenBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final CardView goalContainer;

    @NonNull
    public final TextView goalDescription;

    /**
     * A nested binding wrapping the included history layout, not a raw view.
     */
    @NonNull
    public final HistoryLayoutBinding goalHistory;

    @NonNull
    public final GoalProgressBarView goalProgress;

    @NonNull
    public final TextView goalTitle;

    @NonNull
    public final RecyclerView goalsHistoryRecycler;

    /**
     * Kept as a plain View, so it is not cast to any subtype.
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
     * Private, so instances come only from bind, which passes only views it found.
     */
    private GoalScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView backButton,
            @NonNull CardView goalContainer, @NonNull TextView goalDescription,
            @NonNull HistoryLayoutBinding goalHistory, @NonNull GoalProgressBarView goalProgress,
            @NonNull TextView goalTitle, @NonNull RecyclerView goalsHistoryRecycler, @NonNull View progress,
            @NonNull FrameLayout progressLayout, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.goalContainer = goalContainer;
        this.goalDescription = goalDescription;
        this.goalHistory = goalHistory;
        this.goalProgress = goalProgress;
        this.goalTitle = goalTitle;
        this.goalsHistoryRecycler = goalsHistoryRecycler;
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

    @NonNull
    public static GoalScreenBinding bind(@NonNull View view) {
        // Reassigned before every lookup, so when the nest falls through it holds the id of the
        // first view that was not found.
        int id;
        id = R.id.backButton;
        // A null result ends the chain; a view found with another class fails the cast with
        // ClassCastException.
        AppCompatImageView backButton = (AppCompatImageView) ViewFinder.find(view, id);
        if (backButton != null) {
            id = R.id.goal_container;
            CardView goalContainer = (CardView) ViewFinder.find(view, id);
            if (goalContainer != null) {
                id = R.id.goal_description_text_view;
                TextView goalDescription = (TextView) ViewFinder.find(view, id);
                if (goalDescription != null) {
                    id = R.id.goal_history_layout;
                    View goalHistoryView = ViewFinder.find(view, id);
                    if (goalHistoryView != null) {
                        // The included view is wrapped at once, so the constructor receives the
                        // nested binding.
                        HistoryLayoutBinding goalHistory = HistoryLayoutBinding.bind(goalHistoryView);
                        id = R.id.goal_progress_view;
                        GoalProgressBarView goalProgress = (GoalProgressBarView) ViewFinder.find(view, id);
                        if (goalProgress != null) {
                            id = R.id.goal_title_text_view;
                            TextView goalTitle = (TextView) ViewFinder.find(view, id);
                            if (goalTitle != null) {
                                id = R.id.goals_history_recycler_view;
                                RecyclerView goalsHistoryRecycler = (RecyclerView) ViewFinder.find(view, id);
                                if (goalsHistoryRecycler != null) {
                                    id = R.id.progress;
                                    View progress = ViewFinder.find(view, id);
                                    if (progress != null) {
                                        id = R.id.progress_layout;
                                        FrameLayout progressLayout = (FrameLayout) ViewFinder.find(view, id);
                                        if (progressLayout != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewFinder.find(view, id);
                                            if (toolbar != null) {
                                                id = R.id.toolbarTitle;
                                                TextView toolbarTitle = (TextView) ViewFinder.find(view, id);
                                                if (toolbarTitle != null) {
                                                    // The root itself must be a ConstraintLayout, or
                                                    // this cast throws.
                                                    return new GoalScreenBinding((ConstraintLayout) view, backButton,
                                                            goalContainer, goalDescription, goalHistory, goalProgress,
                                                            goalTitle, goalsHistoryRecycler, progress, progressLayout,
                                                            toolbar, toolbarTitle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, so a missing title gives a
        // message ending in id/goal_title_text_view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
