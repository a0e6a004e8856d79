/*
 * Binds item_completed_tasks_and_goals, a LinearLayout row with date, title and reward texts, an
 * icon over a background image inside a frame, a red dot view, and an inner LinearLayoutCompat.
 * inflate creates the tree and bind resolves eight children in a fixed order. The first child
 * missing stops the method with a NullPointerException naming that id. The icon and title ids come
 * from one R class and the other six from another, while the layout itself comes from a third. The
 * returned binding therefore always has every field set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemCompletedTasksAndGoalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView dateDescription;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView iconBackground;

  @NonNull
  public final FrameLayout imageLayout;

  /**
   * Typed as plain View, so the layout can use any view class for the dot without the lookup's
   * cast failing.
   */
  @NonNull
  public final View redDotView;

  @NonNull
  public final AppTextView reward;

  /**
   * A child found by id, not the binding root. The root is the outer LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayoutCompat rootCardView;

  @NonNull
  public final AppTextView title;

  private ItemCompletedTasksAndGoalsBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView dateDescription, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView iconBackground, @NonNull FrameLayout imageLayout,
      @NonNull View redDotView, @NonNull AppTextView reward,
      @NonNull LinearLayoutCompat rootCardView, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.dateDescription = dateDescription;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.imageLayout = imageLayout;
    this.redDotView = redDotView;
    this.reward = reward;
    this.rootCardView = rootCardView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedTasksAndGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedTasksAndGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The view is added to it afterwards
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_completed_tasks_and_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedTasksAndGoalsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order is dateDescription, icon, iconBackground, imageLayout, redDotView,
      // reward, rootCardView, title. When several are missing, only the earliest in this order is
      // reported.
      id = ru.gdemoideti.parent.R.id.dateDescription;
      AppTextView dateDescription = ViewBindings.findChildViewById(rootView, id);
      if (dateDescription == null) {
        break missingId;
      }

      // icon and title use a different R class than the remaining six lookups. A mismatch between
      // the layout and either R class surfaces here as a missing view.
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconBackground;
      AppCompatImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      // The frame that holds the icon images is exposed as its own field, so callers can change
      // that group as one view.
      id = ru.gdemoideti.parent.R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.redDotView;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.reward;
      AppTextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      // findChildViewById searches only below the outer root, so this returns the inner
      // LinearLayoutCompat and never the root.
      id = ru.gdemoideti.parent.R.id.rootCardView;
      LinearLayoutCompat rootCardView = ViewBindings.findChildViewById(rootView, id);
      if (rootCardView == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast is the only place the root's type is checked. A top element other than
      // LinearLayout throws ClassCastException after all eight lookups succeed.
      return new ItemCompletedTasksAndGoalsBinding((LinearLayout) rootView, dateDescription, icon,
          iconBackground, imageLayout, redDotView, reward, rootCardView, title);
    }
    // For example, if redDotView is absent, the five earlier lookups succeed, id holds the
    // redDotView id, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
