/*
 * Binds a layout rooted in a FrameLayout to typed, non-null fields for its text fields, buttons,
 * images, scroll view, progress views and toggle. bind is the only way to get an instance. It
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. Otherwise it passes every found view, plus the root itself, to the private
 * constructor; getRoot returns the root.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.ToggleView;
import org.nordatra.uikit.components.AppButton;

public final class TaskEditBinding2 implements ViewBinding {
    /**
     * Returned by getRoot; it holds the same object as rootFrame, since both come from rootView
     * cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final EditText awardEditText;
    /**
     * Bound from R.id.contentView, not from an id named after the field.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView delayTitleTextView;
    @NonNull
    public final AppCompatImageView deleteButton;
    @NonNull
    public final AppButton doneButton;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final ImageView mediaImageView;
    @NonNull
    public final TextView minusPointButton;
    @NonNull
    public final TextView moreButton;
    @NonNull
    public final NestedScrollView nestedScrollView;
    /**
     * Not a child lookup: it is rootView itself, so it can never be reported missing.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final TextView plusPointButton;
    /**
     * A plain View, found without a cast.
     */
    @NonNull
    public final View progress;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final ImageView shadow;
    @NonNull
    public final TextView taskDescriptionTextView;
    @NonNull
    public final TextView taskTitleTextView;
    @NonNull
    public final ToggleView toggleView;

    /**
     * Private: only bind creates instances, and it passes rootView twice, once as the root and
     * once as rootFrame.
     */
    private TaskEditBinding2(@NonNull FrameLayout rootView, @NonNull EditText awardEditText, @NonNull LinearLayout contentLayout, @NonNull TextView delayTitleTextView, @NonNull AppCompatImageView deleteButton, @NonNull AppButton doneButton, @NonNull ImageView iconImageView, @NonNull ImageView mediaImageView, @NonNull TextView minusPointButton, @NonNull TextView moreButton, @NonNull NestedScrollView nestedScrollView, @NonNull FrameLayout rootFrame, @NonNull TextView plusPointButton, @NonNull View progress, @NonNull FrameLayout progressLayout, @NonNull ImageView shadow, @NonNull TextView taskDescriptionTextView, @NonNull TextView taskTitleTextView, @NonNull ToggleView toggleView) {
        this.rootLayout = rootView;
        this.awardEditText = awardEditText;
        this.contentLayout = contentLayout;
        this.delayTitleTextView = delayTitleTextView;
        this.deleteButton = deleteButton;
        this.doneButton = doneButton;
        this.iconImageView = iconImageView;
        this.mediaImageView = mediaImageView;
        this.minusPointButton = minusPointButton;
        this.moreButton = moreButton;
        this.nestedScrollView = nestedScrollView;
        this.rootFrame = rootFrame;
        this.plusPointButton = plusPointButton;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.shadow = shadow;
        this.taskDescriptionTextView = taskDescriptionTextView;
        this.taskTitleTextView = taskTitleTextView;
        this.toggleView = toggleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Looks up seventeen children by id in a fixed order and stops at the first null. rootView
     * must be a FrameLayout.
     */
    @NonNull
    public static TaskEditBinding2 bind(@NonNull View rootView) {
        int id;
        // Leaving this block early means the view with the current id is missing
        missingId: {
            // id is assigned before each lookup so that the error path can name the view that
            // failed.
            id = R.id.awardEditText;
            EditText awardEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (awardEditText == null) {
                break missingId;
            }
            // Example: a layout without contentView stops here with id set to R.id.contentView, so
            // the message names that resource, not contentLayout.
            id = R.id.contentView;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.delayTitleTextView;
            TextView delayTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (delayTitleTextView == null) {
                break missingId;
            }
            id = R.id.deleteButton;
            // The cast needs an AppCompatImageView; a view of another type with this id throws
            // ClassCastException instead.
            AppCompatImageView deleteButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.doneButton;
            // The view with this id must be an AppButton or a subclass of it for this cast to
            // succeed.
            AppButton doneButton = (AppButton) ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }
            id = R.id.iconImageView;
            ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }
            id = R.id.mediaImageView;
            ImageView mediaImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (mediaImageView == null) {
                break missingId;
            }
            id = R.id.minusPointButton;
            TextView minusPointButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (minusPointButton == null) {
                break missingId;
            }
            id = R.id.moreButton;
            TextView moreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }
            // The root is cast here, after nestedScrollView is found and before plusPointButton is
            // checked, so a root that is not a FrameLayout fails at this point.
            FrameLayout rootFrame = (FrameLayout) rootView;
            // id moves on only after rootFrame, which needs no lookup and cannot fail as missing.
            id = R.id.plusPointButton;
            TextView plusPointButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (plusPointButton == null) {
                break missingId;
            }
            id = R.id.progress;
            // No cast is made, so a view of any class with this id is accepted.
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.progressLayout;
            // progress and progressLayout are separate lookups; finding one does not imply the
            // other.
            FrameLayout progressLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            id = R.id.shadow;
            ImageView shadow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shadow == null) {
                break missingId;
            }
            id = R.id.taskDescriptionTextView;
            TextView taskDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (taskDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.taskTitleTextView;
            // Example: if only taskTitleTextView is missing, every earlier view is found and then
            // dropped, and the error names R.id.taskTitleTextView.
            TextView taskTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (taskTitleTextView == null) {
                break missingId;
            }
            id = R.id.toggleView;
            ToggleView toggleView = (ToggleView) ViewBindings.findChildViewById(rootView, id);
            // Final lookup: non-null builds the binding, and null leaves the block so that the
            // error path reports toggleView.
            if (toggleView != null) {
                // rootView is passed both as the root and as rootFrame, so getRoot and rootFrame
                // return the same object.
                return new TaskEditBinding2((FrameLayout) rootView, awardEditText, contentLayout, delayTitleTextView, deleteButton, doneButton, iconImageView, mediaImageView, minusPointButton, moreButton, nestedScrollView, rootFrame, plusPointButton, progress, progressLayout, shadow, taskDescriptionTextView, taskTitleTextView, toggleView);
            }
        }
        // id holds the last id tried when this line runs, which is the one whose view was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers see bind either return a full binding or throw.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
