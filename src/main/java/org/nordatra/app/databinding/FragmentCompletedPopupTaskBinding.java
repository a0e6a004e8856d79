/*
 * Keeps typed references to the eleven required views of the completed-task popup layout, which
 * has a LinearLayout root. Either inflate path inflates the layout and passes it to bind. bind
 * resolves each view in declaration order and stops at the first absent one. When all are found,
 * it wraps them in an instance whose final fields callers read directly. When any is absent, it
 * throws with the missing view's resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentCompletedPopupTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here buttonLayout must be a LinearLayout; the positive popup binds the same id as a
   * ShadowLayout.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final CardView completedTaskScoreContainer;

  @NonNull
  public final AppCompatImageView leftButton;

  /**
   * progressView has only the View type, so callers must cast it for anything more specific.
   */
  @NonNull
  public final View progressView;

  /**
   * rightButton is an AppCompatButton, while leftButton and closeButton are image views. Code that
   * treats all three alike can use only View methods.
   */
  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final AppCompatImageView taskIconCenterImageView;

  @NonNull
  public final AppCompatImageView taskIconImageView;

  @NonNull
  public final AppCompatImageView taskImageView;

  @NonNull
  public final AppTextView taskScoreTextView;

  @NonNull
  public final AppTextView titleTextView;

  private FragmentCompletedPopupTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull AppCompatImageView closeButton,
      @NonNull CardView completedTaskScoreContainer, @NonNull AppCompatImageView leftButton,
      @NonNull View progressView, @NonNull AppCompatButton rightButton,
      @NonNull AppCompatImageView taskIconCenterImageView,
      @NonNull AppCompatImageView taskIconImageView, @NonNull AppCompatImageView taskImageView,
      @NonNull AppTextView taskScoreTextView, @NonNull AppTextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.closeButton = closeButton;
    this.completedTaskScoreContainer = completedTaskScoreContainer;
    this.leftButton = leftButton;
    this.progressView = progressView;
    this.rightButton = rightButton;
    this.taskIconCenterImageView = taskIconCenterImageView;
    this.taskIconImageView = taskIconImageView;
    this.taskImageView = taskImageView;
    this.taskScoreTextView = taskScoreTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedPopupTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedPopupTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs. A given parent
    // still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_completed_popup_task, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedPopupTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup fails, the break leaves id pointing at
    // that view for the error message below.
    missingId: {
      id = ru.gdemoideti.parent.R.id.buttonLayout;
      // The search covers views below rootView, not rootView itself. A result of the wrong type
      // throws ClassCastException on assignment.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.completedTaskScoreContainer;
      CardView completedTaskScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (completedTaskScoreContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.leftButton;
      AppCompatImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rightButton;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Three image views are looked up one after another. A missing one stops the search there,
      // so the later ones are not checked.
      id = ru.gdemoideti.parent.R.id.taskIconCenterImageView;
      AppCompatImageView taskIconCenterImageView = ViewBindings.findChildViewById(rootView, id);
      if (taskIconCenterImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskIconImageView;
      AppCompatImageView taskIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (taskIconImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskImageView;
      AppCompatImageView taskImageView = ViewBindings.findChildViewById(rootView, id);
      if (taskImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskScoreTextView;
      AppTextView taskScoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (taskScoreTextView == null) {
        break missingId;
      }

      // titleTextView is bound as AppTextView here and as TextView in the positive popup, so each
      // layout must provide the type its binding asks for.
      id = ru.gdemoideti.parent.R.id.titleTextView;
      AppTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The constructor is reached only after all eleven lookups have passed.
      return new FragmentCompletedPopupTaskBinding((LinearLayout) rootView, buttonLayout,
          closeButton, completedTaskScoreContainer, leftButton, progressView, rightButton,
          taskIconCenterImageView, taskIconImageView, taskImageView, taskScoreTextView,
          titleTextView);
    }
    // For example, if taskImageView is the first view not found, id equals its id here, and the
    // message ends in its package:type/name form. Any later absent views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
