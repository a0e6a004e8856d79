/*
 * Inflates the edit-task layout, or takes a view that is already inflated, and looks up its child
 * views by id into final fields so callers get typed references without searching again. Both
 * inflate overloads end in bind. bind checks each id in a fixed order and either builds the
 * binding from all of the views or throws on the first one it cannot find. The root FrameLayout is
 * stored twice, as rootView and as parentLayout, and getRoot returns that same view for a fragment
 * to return or attach.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.ToggleView;
import org.nordatra.uikit.components.AppButton;

public final class FragmentTodoEditTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText awardEditText;

  @NonNull
  public final LinearLayout contentView;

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

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final TextView plusPointButton;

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
   * Private, so instances come only from bind, which has already found every argument. The
   * constructor only stores references and does no checks of its own.
   */
  private FragmentTodoEditTaskBinding(@NonNull FrameLayout rootView,
      @NonNull EditText awardEditText, @NonNull LinearLayout contentView,
      @NonNull TextView delayTitleTextView, @NonNull AppCompatImageView deleteButton,
      @NonNull AppButton doneButton, @NonNull ImageView iconImageView,
      @NonNull ImageView mediaImageView, @NonNull TextView minusPointButton,
      @NonNull TextView moreButton, @NonNull NestedScrollView nestedScrollView,
      @NonNull FrameLayout parentLayout, @NonNull TextView plusPointButton, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull ImageView shadow,
      @NonNull TextView taskDescriptionTextView, @NonNull TextView taskTitleTextView,
      @NonNull ToggleView toggleView) {
    this.rootView = rootView;
    this.awardEditText = awardEditText;
    this.contentView = contentView;
    this.delayTitleTextView = delayTitleTextView;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.iconImageView = iconImageView;
    this.mediaImageView = mediaImageView;
    this.minusPointButton = minusPointButton;
    this.moreButton = moreButton;
    this.nestedScrollView = nestedScrollView;
    this.parentLayout = parentLayout;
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
    return rootView;
  }

  @NonNull
  public static FragmentTodoEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoEditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater returns the parent rather
    // than the inflated root, and bind needs the root. A non-null parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_todo_edit_task, parent, false);
    // A caller that passes attachToParent as true must also pass a non-null parent; otherwise
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoEditTaskBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it is the first id whose view was
    // absent, and the error message reports that id.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, so the return is
    // reached only when every view was found. Lookups run in field order, so if deleteButton and
    // shadow are both absent, the message names deleteButton.
    missingId: {
      id = ru.gdemoideti.parent.R.id.awardEditText;
      // findChildViewById searches beneath rootView. Its generic result is cast to the declared
      // type on assignment, so a view that has this id but a different class throws
      // ClassCastException instead of breaking out.
      EditText awardEditText = ViewBindings.findChildViewById(rootView, id);
      if (awardEditText == null) {
        break missingId;
      }

      // This id is read from org.nordatra.app.R while the others come from
      // ru.gdemoideti.parent.R. Each must match the id used in the inflated layout, or the lookup
      // returns null and bind throws.
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.delayTitleTextView;
      TextView delayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.deleteButton;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.doneButton;
      AppButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.mediaImageView;
      ImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.minusPointButton;
      TextView minusPointButton = ViewBindings.findChildViewById(rootView, id);
      if (minusPointButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.moreButton;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // parentLayout is not looked up by id; it is the root itself, cast here. A root that is not
      // a FrameLayout therefore throws ClassCastException before the ids that follow are checked.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = ru.gdemoideti.parent.R.id.plusPointButton;
      TextView plusPointButton = ViewBindings.findChildViewById(rootView, id);
      if (plusPointButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskDescriptionTextView;
      TextView taskDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (taskDescriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskTitleTextView;
      TextView taskTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toggleView;
      ToggleView toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and parentLayout hold the same
      // object.
      return new FragmentTodoEditTaskBinding((FrameLayout) rootView, awardEditText, contentView,
          delayTitleTextView, deleteButton, doneButton, iconImageView, mediaImageView,
          minusPointButton, moreButton, nestedScrollView, parentLayout, plusPointButton, progress,
          progressLayout, shadow, taskDescriptionTextView, taskTitleTextView, toggleView);
    }
    // getResourceName expands the numeric id into its full resource name, which ends in id/
    // followed by the view's id name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view fails the whole bind; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
