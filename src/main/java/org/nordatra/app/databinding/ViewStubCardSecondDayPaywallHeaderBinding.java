/*
 * Binds view_stub_card_second_day_paywall_header, a ConstraintLayout whose two AppTextView
 * children, plan and premium, become final fields. inflate creates the view and delegates to bind,
 * which throws if either child is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

@SuppressWarnings("all")
public final class ViewStubCardSecondDayPaywallHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView plan;

  @NonNull
  public final AppTextView premium;

  private ViewStubCardSecondDayPaywallHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView plan, @NonNull AppTextView premium) {
    this.rootView = rootView;
    this.plan = plan;
    this.premium = premium;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubCardSecondDayPaywallHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubCardSecondDayPaywallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root itself rather than the
    // parent; the binding always wraps that root.
    View root = inflater.inflate(R.layout.view_stub_card_second_day_paywall_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubCardSecondDayPaywallHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If plan is absent, the lookup for premium is skipped and the error names plan.
      id = R.id.plan;
      AppTextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.premium;
      AppTextView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      return new ViewStubCardSecondDayPaywallHeaderBinding((ConstraintLayout) rootView, plan,
          premium);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
