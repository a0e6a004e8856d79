package org.nordatra.family.parent.impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import org.nordatra.family.parent.impl.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.tenetds.classic.UniversalBlock;

/** Binding for view_parent_list_error: the parents list's error picture, its texts and the retry button. */
public final class ViewParentListErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GraphicBlock illustrationView;

  @NonNull
  public final UniversalBlock titleView;

  @NonNull
  public final Button retryButton;

  private ViewParentListErrorBinding(@NonNull LinearLayout rootView,
      @NonNull GraphicBlock illustrationView, @NonNull UniversalBlock titleView,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.illustrationView = illustrationView;
    this.titleView = titleView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParentListErrorBinding bind(@NonNull View rootView) {
    return new ViewParentListErrorBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.illustrationView),
        rootView.findViewById(R.id.titleView),
        rootView.findViewById(R.id.retryButton));
  }
}
