/*
 * Gives typed access to the controller_create_goal layout, a ConstraintLayout root with ten
 * required descendants. They are AppTextViews, image views, an edit text, a RecyclerView, a nested
 * ConstraintLayout, a LinearLayoutCompat and a plain View. inflate builds the tree unattached,
 * optionally adds it to a parent, and passes the root to bind. bind resolves the ten views in a
 * fixed order and stops at the first missing one, throwing a NullPointerException with that id's
 * resource name, so a returned binding holds no null field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ControllerCreateGoalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView appTextView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final AppTextView doneButton;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View progress;

  /**
   * A ConstraintLayout nested under the root and distinct from rootView, since findChildViewById
   * never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Only located here; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerRewards;

  @NonNull
  public final AppTextView reward;

  @NonNull
  public final AppCompatEditText taskName;

  @NonNull
  public final LinearLayoutCompat taskNameLayout;

  private ControllerCreateGoalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView appTextView, @NonNull AppCompatImageView close,
      @NonNull AppCompatImageView deleteButton, @NonNull AppTextView doneButton,
      @NonNull View progress, @NonNull ConstraintLayout progressLayout,
      @NonNull RecyclerView recyclerRewards, @NonNull AppTextView reward,
      @NonNull AppCompatEditText taskName, @NonNull LinearLayoutCompat taskNameLayout) {
    this.rootView = rootView;
    this.appTextView = appTextView;
    this.close = close;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recyclerRewards = recyclerRewards;
    this.reward = reward;
    this.taskName = taskName;
    this.taskNameLayout = taskNameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCreateGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCreateGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets parent supply layout params without adding the view twice; addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.controller_create_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerCreateGoalBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break it names the first view not found.
    int id;
    missingId: {
      // Lookups run in constructor-argument order, so when several ids are missing the one
      // reported is the earliest here, e.g. appTextView before close.
      id = ru.gdemoideti.parent.R.id.appTextView;
      AppTextView appTextView = ViewBindings.findChildViewById(rootView, id);
      if (appTextView == null) {
        break missingId;
      }

      id = org.nordatra.auth.R.id.close;
      // A view with this id but of another class throws ClassCastException at this assignment
      // instead of the NullPointerException below.
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.deleteButton;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.doneButton;
      AppTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerRewards;
      RecyclerView recyclerRewards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRewards == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.reward;
      AppTextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskName;
      AppCompatEditText taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskNameLayout;
      LinearLayoutCompat taskNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskNameLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ControllerCreateGoalBinding((ConstraintLayout) rootView, appTextView, close,
          deleteButton, doneButton, progress, progressLayout, recyclerRewards, reward, taskName,
          taskNameLayout);
    }
    // getResourceName yields the package:id/name form, so a missing taskName ends the message in
    // id/taskName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
