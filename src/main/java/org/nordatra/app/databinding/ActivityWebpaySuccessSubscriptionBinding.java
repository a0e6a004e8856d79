/*
 * Binds activity_webpay_success_subscription, whose whole layout is one FragmentContainerView.
 * That view serves as both the root and the fragmentSuccessScreenFromWebContainerView field. bind
 * only null-checks and casts the root, so it cannot fail on a missing child ID.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ActivityWebpaySuccessSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same instance as rootView, so both references point at one view.
   */
  @NonNull
  public final FragmentContainerView fragmentSuccessScreenFromWebContainerView;

  private ActivityWebpaySuccessSubscriptionBinding(
      @NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentSuccessScreenFromWebContainerView) {
    this.rootView = rootView;
    this.fragmentSuccessScreenFromWebContainerView = fragmentSuccessScreenFromWebContainerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebpaySuccessSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebpaySuccessSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webpay_success_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebpaySuccessSubscriptionBinding bind(@NonNull View rootView) {
    // Guards the root directly, because no child lookup exists here to catch a null view. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException. The cast in the
    // constructor call repeats it on the same object.
    FragmentContainerView fragmentSuccessScreenFromWebContainerView = (FragmentContainerView) rootView;
    return new ActivityWebpaySuccessSubscriptionBinding(
        (FragmentContainerView) rootView, fragmentSuccessScreenFromWebContainerView);
  }
}
