/*
 * Binds item_child_task_completed, whose top element is a CardView. Inside it are an inner
 * LinearLayout, a background image, an icon, and reward and title texts. inflate builds the tree
 * and bind looks up the five children in the order reward, title, iconBackground, rootCardView,
 * icon. The first one missing ends binding with a NullPointerException naming it. All five ids
 * come from an R class other than the one that supplies the layout. getRoot returns the card,
 * while rootCardView is a separate child layout inside it.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemChildTaskCompletedBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot. It is distinct from rootCardView, which is found by id
   * below it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppTextView completedTaskRewardTextView;

  @NonNull
  public final AppTextView completedTaskTitleTextView;

  @NonNull
  public final AppCompatImageView iconBackground;

  /**
   * A child LinearLayout found by id, not the binding's root, despite the name.
   */
  @NonNull
  public final LinearLayout rootCardView;

  @NonNull
  public final ImageView taskOfChildIcon;

  private ItemChildTaskCompletedBinding(@NonNull CardView rootView,
      @NonNull AppTextView completedTaskRewardTextView,
      @NonNull AppTextView completedTaskTitleTextView, @NonNull AppCompatImageView iconBackground,
      @NonNull LinearLayout rootCardView, @NonNull ImageView taskOfChildIcon) {
    this.rootView = rootView;
    this.completedTaskRewardTextView = completedTaskRewardTextView;
    this.completedTaskTitleTextView = completedTaskTitleTextView;
    this.iconBackground = iconBackground;
    this.rootCardView = rootCardView;
    this.taskOfChildIcon = taskOfChildIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildTaskCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildTaskCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attachment happens below when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_child_task_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildTaskCompletedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every id in this method is read from the same other R class, so each must resolve to a
      // view declared in this layout or binding stops at that id.
      id = ru.gdemoideti.parent.R.id.completed_task_reward_text_view;
      AppTextView completedTaskRewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (completedTaskRewardTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.completed_task_title_text_view;
      AppTextView completedTaskTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (completedTaskTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconBackground;
      AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      // The lookup searches below the card, so this finds the inner layout and cannot return the
      // card itself.
      id = ru.gdemoideti.parent.R.id.rootCardView;
      LinearLayout rootCardView = ViewBindings.findChildViewById(rootView, id);
      if (rootCardView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.task_of_child_icon;
      // Declared as the platform ImageView, so any ImageView subclass in the layout passes the
      // implicit cast.
      ImageView taskOfChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskOfChildIcon == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView. If it is not,
      // ClassCastException is thrown even though all children were found.
      return new ItemChildTaskCompletedBinding((CardView) rootView, completedTaskRewardTextView,
          completedTaskTitleTextView, iconBackground, rootCardView, taskOfChildIcon);
    }
    // For example, if the title text is absent, id still holds the title id set just before that
    // lookup, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
