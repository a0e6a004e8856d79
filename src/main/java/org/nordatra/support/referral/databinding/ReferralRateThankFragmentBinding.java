package org.nordatra.support.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.referral.R;
import org.nordatra.uikit.components.AlertToastView;

/**
 * Binding for referral_rate_thank_fragment: the thank-you toast after a rating's comment.
 */
public final class ReferralRateThankFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlertToastView alertToastView;

  private ReferralRateThankFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AlertToastView alertToastView) {
    this.rootView = rootView;
    this.alertToastView = alertToastView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralRateThankFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralRateThankFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.referral_rate_thank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralRateThankFragmentBinding bind(@NonNull View rootView) {
    int id = R.id.alertToastView;
    AlertToastView alertToastView = ViewBindings.findChildViewById(rootView, id);
    if (alertToastView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ReferralRateThankFragmentBinding((FrameLayout) rootView, alertToastView);
  }
}
