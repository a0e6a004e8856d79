/*
 * Builds and binds the item_task_for_child_goal layout, rooted in a LinearLayout. It exposes three
 * AppTextViews, a RoundedLinearLayout and two RoundedFrameLayouts. inflate creates the tree and
 * passes its root to bind, which checks six child ids in a fixed order and builds an instance only
 * when every one is found. The first missing id ends the lookups and raises a NullPointerException
 * naming it, so the ids after it are not checked. Every field is final and set once in the private
 * constructor, so an instance refers only to views from the tree it was bound to.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ItemTaskForChildGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView descriptionTextView;

  @NonNull
  public final RoundedFrameLayout foregroundProgressView;

  @NonNull
  public final AppTextView goalTitleTextView;

  @NonNull
  public final RoundedLinearLayout progressLayout;

  @NonNull
  public final RoundedFrameLayout progressView;

  @NonNull
  public final AppTextView scoreTextView;

  private ItemTaskForChildGoalBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView descriptionTextView,
      @NonNull RoundedFrameLayout foregroundProgressView,
      @NonNull AppTextView goalTitleTextView, @NonNull RoundedLinearLayout progressLayout,
      @NonNull RoundedFrameLayout progressView, @NonNull AppTextView scoreTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.foregroundProgressView = foregroundProgressView;
    this.goalTitleTextView = goalTitleTextView;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
    this.scoreTextView = scoreTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskForChildGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes that depend on a container's LayoutParams are
    // not applied, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskForChildGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create fitting LayoutParams for the root. The
    // explicit addView on the next lines is the only place the root gets attached.
    View root = inflater.inflate(R.layout.item_task_for_child_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskForChildGoalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in declaration order, so when several views are absent only the first in
    // that order is reported. For example, if descriptionTextView is present but
    // foregroundProgressView and scoreTextView are both missing, the message names
    // foregroundProgressView.
    missingId: {
      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      AppTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.foregroundProgressView;
      // findChildViewById is generic in its return type, so the declared type here decides the
      // cast. A view with this id but of another class throws ClassCastException on assignment
      // instead of reaching the null check.
      RoundedFrameLayout foregroundProgressView = ViewBindings.findChildViewById(rootView, id);
      if (foregroundProgressView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.goalTitleTextView;
      AppTextView goalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (goalTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      RoundedLinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressView;
      RoundedFrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.scoreTextView;
      AppTextView scoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreTextView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is cast to LinearLayout to match the
      // return type of getRoot.
      return new ItemTaskForChildGoalBinding((LinearLayout) rootView, descriptionTextView,
          foregroundProgressView, goalTitleTextView, progressLayout, progressView, scoreTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
