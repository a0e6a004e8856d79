/*
 * Wraps layout_map_focus_bubble, whose FrameLayout root has no bound children, so the binding only
 * holds the root that getRoot returns.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class LayoutMapFocusBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutMapFocusBubbleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapFocusBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapFocusBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_focus_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapFocusBubbleBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store a null root, so this guard rejects a null view first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view's type, and a root that is not a FrameLayout throws
    // ClassCastException.
    return new LayoutMapFocusBubbleBinding((FrameLayout) rootView);
  }
}
