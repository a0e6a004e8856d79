/*
 * Binds the second-day container layout, which has no child views to look up, so the binding holds
 * only its FrameLayout root.
 */
package org.nordatra.paywalls.starter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.paywalls.starter.R;

public final class PaywallsContainerSecondDayViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PaywallsContainerSecondDayViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsContainerSecondDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsContainerSecondDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.paywalls_container_second_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsContainerSecondDayViewBinding bind(@NonNull View rootView) {
    // With no views to find, bind only checks rootView for null, throwing NullPointerException
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new PaywallsContainerSecondDayViewBinding((FrameLayout) rootView);
  }
}
