/*
 * Binds one history row, a CardView root holding an icon on a background, a task title, a reward
 * text and a stars container, for use in a list. A caller inflates inner_tasks_history_item here,
 * usually with a parent, or passes an already inflated row to bind. bind resolves all six children
 * in order and throws, naming the id, on the first one that is missing. Every id in this binding
 * is read from the second R class rather than from the app's R class.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Fields are final and are set once by bind, so a bound row keeps the same views for its lifetime.
 */
public final class InnerTasksHistoryItemBinding implements ViewBinding {

    /**
     * The CardView returned by getRoot; it is a different view from rootCardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconBackground;

    /**
     * Despite its name, this is a LinearLayout found beneath the root, not the root CardView.
     */
    @NonNull
    public final LinearLayout rootCardView;

    @NonNull
    public final LinearLayout starsContainer;

    @NonNull
    public final AppCompatImageView taskOfChildIcon;

    @NonNull
    public final AppTextView taskOfChildReward;

    @NonNull
    public final AppTextView taskOfChildTitle;

    /**
     * Private constructor; instances exist only after all six lookups succeed in bind.
     */
    private InnerTasksHistoryItemBinding(
            @NonNull CardView rootView,
            @NonNull AppCompatImageView iconBackground,
            @NonNull LinearLayout rootCardView,
            @NonNull LinearLayout starsContainer,
            @NonNull AppCompatImageView taskOfChildIcon,
            @NonNull AppTextView taskOfChildReward,
            @NonNull AppTextView taskOfChildTitle) {
        this.rootView = rootView;
        this.iconBackground = iconBackground;
        this.rootCardView = rootCardView;
        this.starsContainer = starsContainer;
        this.taskOfChildIcon = taskOfChildIcon;
        this.taskOfChildReward = taskOfChildReward;
        this.taskOfChildTitle = taskOfChildTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static InnerTasksHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the row's root gets no layout params from the list that will hold it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InnerTasksHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The row is never attached by the inflater, so the returned view is the CardView root;
        // the parent only supplies layout params.
        View root = inflater.inflate(R.layout.inner_tasks_history_item, parent, false);
        // Attaching needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InnerTasksHistoryItemBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // A null lookup exits the block with id holding that view's id, and the error below
        // reports it.
        missingId: {
            // Read from the second R class, like every lookup in this method; each value must
            // match the id used in inner_tasks_history_item.
            id = ru.gdemoideti.parent.R.id.iconBackground;
            AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
            if (iconBackground == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.rootCardView;
            LinearLayout rootCardView = ViewBindings.findChildViewById(rootView, id);
            if (rootCardView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.stars_container;
            LinearLayout starsContainer = ViewBindings.findChildViewById(rootView, id);
            if (starsContainer == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.task_of_child_icon;
            AppCompatImageView taskOfChildIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskOfChildIcon == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.task_of_child_reward;
            AppTextView taskOfChildReward = ViewBindings.findChildViewById(rootView, id);
            if (taskOfChildReward == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.task_of_child_title;
            AppTextView taskOfChildTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskOfChildTitle == null) {
                break missingId;
            }

            // Fails with ClassCastException if the row's root is not a CardView.
            return new InnerTasksHistoryItemBinding((CardView) rootView, iconBackground, rootCardView, starsContainer,
                    taskOfChildIcon, taskOfChildReward, taskOfChildTitle);
        }
        // The message names the first missing view, for example ending in id/task_of_child_reward.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
