/*
 * Builds and binds the item_unapprove_task layout, whose FrameLayout root doubles as the public
 * rootCardView. inflate creates the tree and passes its root to bind. bind finds iconBackground,
 * starTextView and taskNameTextView in that order, and throws on the first missing one with that
 * id's resource name. If all three are found, it returns an instance in which getRoot and
 * rootCardView refer to the same FrameLayout object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemUnapproveTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView iconBackground;

  @NonNull
  public final FrameLayout rootCardView;

  @NonNull
  public final TextView starTextView;

  @NonNull
  public final TextView taskNameTextView;

  private ItemUnapproveTaskBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView iconBackground, @NonNull FrameLayout rootCardView,
      @NonNull TextView starTextView, @NonNull TextView taskNameTextView) {
    this.rootView = rootView;
    this.iconBackground = iconBackground;
    this.rootCardView = rootCardView;
    this.starTextView = starTextView;
    this.taskNameTextView = taskNameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnapproveTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container LayoutParams, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnapproveTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent to create the root's LayoutParams and does not attach the
    // view. The explicit addView is the sole attaching step.
    View root = inflater.inflate(R.layout.item_unapprove_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnapproveTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block with id naming the failed lookup. For example, if iconBackground
    // and starTextView are found but taskNameTextView is not, the message names taskNameTextView.
    missingId: {
      id = ru.gdemoideti.parent.R.id.iconBackground;
      AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      // findChildViewById looks only at the root's children, so the root is obtained by cast
      // instead. A root that is not a FrameLayout throws ClassCastException here, before
      // starTextView or taskNameTextView is checked.
      FrameLayout rootCardView = (FrameLayout) rootView;

      id = R.id.starTextView;
      TextView starTextView = ViewBindings.findChildViewById(rootView, id);
      if (starTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskNameTextView;
      TextView taskNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (taskNameTextView == null) {
        break missingId;
      }

      // The same cast root is passed twice, as rootView and through rootCardView.
      return new ItemUnapproveTaskBinding((FrameLayout) rootView, iconBackground, rootCardView,
          starTextView, taskNameTextView);
    }
    // Reached only through a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
