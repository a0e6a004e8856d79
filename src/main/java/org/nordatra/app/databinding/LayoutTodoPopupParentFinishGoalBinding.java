/*
 * Binds the goal-finished popup, a LinearLayout whose only tracked child is a close button. With a
 * single lookup, bind skips the labelled-block pattern. It throws straight away, naming the
 * closeButton id, when that child is absent.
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
import org.nordatra.uikit.components.AppTextView;

public final class LayoutTodoPopupParentFinishGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView closeButton;

  private LayoutTodoPopupParentFinishGoalBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTodoPopupParentFinishGoalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTodoPopupParentFinishGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView below when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_todo_popup_parent_finish_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTodoPopupParentFinishGoalBinding bind(@NonNull View rootView) {
    AppTextView closeButton = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.closeButton);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(ru.gdemoideti.parent.R.id.closeButton)));
    }

    // The root cast assumes the layout's top element is a LinearLayout; otherwise it throws a
    // ClassCastException.
    return new LayoutTodoPopupParentFinishGoalBinding((LinearLayout) rootView, closeButton);
  }
}
