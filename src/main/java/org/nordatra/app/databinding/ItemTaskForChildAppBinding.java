/*
 * Builds and binds the item_task_for_child_app item view. inflate creates the view tree and passes
 * its root to bind, which looks up each required child by id. At the first absent child, bind
 * throws with that id's resource name; if every child is found, it builds an instance holding the
 * views. The private rootView returned by getRoot and the public rootCardView are the same
 * FrameLayout object. Callers either inflate a new tree or call bind directly on a tree that is
 * already inflated.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemTaskForChildAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView iconBackground;

  @NonNull
  public final FrameLayout rootCardView;

  @NonNull
  public final AppTextView taskOfChildActiveTo;

  @NonNull
  public final AppCompatImageView taskOfChildIcon;

  @NonNull
  public final AppTextView taskOfChildReward;

  @NonNull
  public final AppTextView taskOfChildTitle;

  private ItemTaskForChildAppBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView iconBackground, @NonNull FrameLayout rootCardView,
      @NonNull AppTextView taskOfChildActiveTo, @NonNull AppCompatImageView taskOfChildIcon,
      @NonNull AppTextView taskOfChildReward, @NonNull AppTextView taskOfChildTitle) {
    this.rootView = rootView;
    this.iconBackground = iconBackground;
    this.rootCardView = rootCardView;
    this.taskOfChildActiveTo = taskOfChildActiveTo;
    this.taskOfChildIcon = taskOfChildIcon;
    this.taskOfChildReward = taskOfChildReward;
    this.taskOfChildTitle = taskOfChildTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskForChildAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskForChildAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams from
    // parent. Adding the root to parent happens only on the next lines, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_task_for_child_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskForChildAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id still holding the lookup that failed. For example, if iconBackground is found but
    // task_of_child_active_to is not, the message names task_of_child_active_to.
    missingId: {
      id = ru.gdemoideti.parent.R.id.iconBackground;
      AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root itself is taken by cast
      // instead of by lookup. A root that is not a FrameLayout throws ClassCastException here,
      // before the remaining ids are checked.
      FrameLayout rootCardView = (FrameLayout) rootView;

      id = ru.gdemoideti.parent.R.id.task_of_child_active_to;
      AppTextView taskOfChildActiveTo = ViewBindings.findChildViewById(rootView, id);
      if (taskOfChildActiveTo == null) {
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

      return new ItemTaskForChildAppBinding((FrameLayout) rootView, iconBackground, rootCardView,
          taskOfChildActiveTo, taskOfChildIcon, taskOfChildReward, taskOfChildTitle);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
