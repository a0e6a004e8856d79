/*
 * Wraps a layout whose root is a single AppCompatImageView with no child references, so binding
 * only checks the root and casts it. The inflate overloads load view_badge_red_dot and pass the
 * root to bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ViewBadgeRedDotBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private ViewBadgeRedDotBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeRedDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeRedDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters. When attachToParent is true,
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_badge_red_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeRedDotBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView. A non-null root of another view type fails
    // the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBadgeRedDotBinding((AppCompatImageView) rootView);
  }
}
