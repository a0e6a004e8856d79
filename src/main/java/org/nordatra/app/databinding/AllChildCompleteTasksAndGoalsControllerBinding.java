/*
 * Holds typed references to the views of the completed tasks and goals screen. inflate builds the
 * tree from R.layout.all_child_complete_tasks_and_goals_controller and passes it to bind. bind
 * resolves nine children by id and constructs the object only when all nine are found. The first
 * lookup that finds nothing ends bind with an exception naming that id. getRoot returns the
 * ConstraintLayout that was given to bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class AllChildCompleteTasksAndGoalsControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView appTextView;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Declared as a plain View, so a view of any class with this id is accepted. Fields with
   * narrower types need the inflated view to be of that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppTextView title;

  private AllChildCompleteTasksAndGoalsControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView appTextView, @NonNull RelativeLayout backButton,
      @NonNull FrameLayout emptyLayout, @NonNull LinearLayout header,
      @NonNull AppCompatImageView icon, @NonNull View progress,
      @NonNull ConstraintLayout progressLayout, @NonNull RecyclerView recycler,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.appTextView = appTextView;
    this.backButton = backButton;
    this.emptyLayout = emptyLayout;
    this.header = header;
    this.icon = icon;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllChildCompleteTasksAndGoalsControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the tree is returned detached and its root's layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllChildCompleteTasksAndGoalsControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be generated for it, and attaching happens by
    // hand below. parent must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.all_child_complete_tasks_and_goals_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after addView, so a missing child throws with the tree already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static AllChildCompleteTasksAndGoalsControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break jumps past this block to the failure path, with id still naming the view that was
    // not found. Lookups run in constructor-parameter order, so that order decides which id is
    // reported. Example: if both header and recycler are missing, the message names header,
    // because it is checked first.
    missingId: {
      id = ru.gdemoideti.parent.R.id.appTextView;
      AppTextView appTextView = ViewBindings.findChildViewById(rootView, id);
      if (appTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.backButton;
      RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emptyLayout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This id comes from a different R class than the layout does. The lookup only needs the int
      // to equal the id set on the inflated view.
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      return new AllChildCompleteTasksAndGoalsControllerBinding((ConstraintLayout) rootView,
          appTextView, backButton, emptyLayout, header, icon, progress, progressLayout, recycler,
          title);
    }
    // Reached only through a break. getResourceName turns the failing int into a
    // package:type/entry string, and the exception carries that string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
