/*
 * Builds and binds the item_task_of_child layout, whose root is a CardView. In
 * ItemTaskForChildAppBinding, rootCardView is the root itself; here it is a separate LinearLayout
 * found among the root's descendants. inflate creates the tree and hands it to bind. bind checks
 * six ids in order and returns an instance holding every view, or throws with the name of the
 * first id it could not find. All fields are final, so a binding stays tied to one view tree for
 * its lifetime.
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

public final class ItemTaskOfChildBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView iconBackground;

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

  private ItemTaskOfChildBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView iconBackground, @NonNull LinearLayout rootCardView,
      @NonNull LinearLayout starsContainer, @NonNull AppCompatImageView taskOfChildIcon,
      @NonNull AppTextView taskOfChildReward, @NonNull AppTextView taskOfChildTitle) {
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
  public static ItemTaskOfChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container LayoutParams, and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskOfChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create LayoutParams for the root and does not attach it.
    // Attaching is left to the explicit addView, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task_of_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskOfChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block with id holding the failed lookup. For example, if iconBackground
    // and rootCardView are found but stars_container is not, the exception names stars_container,
    // and task_of_child_icon, task_of_child_reward and task_of_child_title are never checked.
    missingId: {
      id = ru.gdemoideti.parent.R.id.iconBackground;
      AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so this lookup returns a descendant
      // distinct from rootView. If the layout put this id on the root itself, the lookup would
      // return null and bind would throw.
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

      // The root is cast to CardView to match getRoot. A layout whose root is another class throws
      // ClassCastException here, after all six lookups have passed.
      return new ItemTaskOfChildBinding((CardView) rootView, iconBackground, rootCardView,
          starsContainer, taskOfChildIcon, taskOfChildReward, taskOfChildTitle);
    }
    // Reached only after a break. The numeric id is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
