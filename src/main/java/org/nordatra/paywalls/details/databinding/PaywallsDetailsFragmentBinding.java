/*
 * Wraps the inflated paywalls details layout, a ConstraintLayout root, and holds typed references
 * to its eleven id'd views: background, close icon, dots indicator, pager, title, label, info
 * text, and the month and year price texts with their buy-button frames. Both inflate overloads
 * end in bind. bind resolves every view by id once, so callers read fields instead of repeating
 * lookups. An instance is created only when all eleven views were found, and the binding holds no
 * state beyond these references.
 */
package org.nordatra.paywalls.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import org.nordatra.paywalls.details.R;
import org.nordatra.uikit.components.AppTextView;

public final class PaywallsDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View detailsBackground;

  @NonNull
  public final AppCompatImageView detailsClose;

  @NonNull
  public final IndicatorView detailsDotsIndicator;

  @NonNull
  public final AppTextView detailsInfo;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final FrameLayout detailsMonthBuyButton;

  @NonNull
  public final AppTextView detailsMonthPrice;

  @NonNull
  public final ViewPager2 detailsPager;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final FrameLayout detailsYearBuyButton;

  @NonNull
  public final AppTextView detailsYearPrice;

  /**
   * Private, so the only way to get an instance is through bind, after every view was found; this
   * is why each public field can be marked non-null.
   */
  private PaywallsDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View detailsBackground, @NonNull AppCompatImageView detailsClose,
      @NonNull IndicatorView detailsDotsIndicator, @NonNull AppTextView detailsInfo,
      @NonNull TextView detailsLabel, @NonNull FrameLayout detailsMonthBuyButton,
      @NonNull AppTextView detailsMonthPrice, @NonNull ViewPager2 detailsPager,
      @NonNull TextView detailsTitle, @NonNull FrameLayout detailsYearBuyButton,
      @NonNull AppTextView detailsYearPrice) {
    this.rootView = rootView;
    this.detailsBackground = detailsBackground;
    this.detailsClose = detailsClose;
    this.detailsDotsIndicator = detailsDotsIndicator;
    this.detailsInfo = detailsInfo;
    this.detailsLabel = detailsLabel;
    this.detailsMonthBuyButton = detailsMonthBuyButton;
    this.detailsMonthPrice = detailsMonthPrice;
    this.detailsPager = detailsPager;
    this.detailsTitle = detailsTitle;
    this.detailsYearBuyButton = detailsYearBuyButton;
    this.detailsYearPrice = detailsYearPrice;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while attachment happens in the next step; with attachToParent true the parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.paywalls_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if an id is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static PaywallsDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: break missingId jumps past the return to the throw below and skips every
    // later lookup.
    missingId: {
      id = R.id.details_background;
      View detailsBackground = ViewBindings.findChildViewById(rootView, id);
      if (detailsBackground == null) {
        break missingId;
      }

      // Example: if details_close is absent, id is R.id.details_close when the break fires,
      // details_dots_indicator and the rest are never searched, and the message ends with the full
      // resource name for id/details_close.
      id = R.id.details_close;
      AppCompatImageView detailsClose = ViewBindings.findChildViewById(rootView, id);
      if (detailsClose == null) {
        break missingId;
      }

      id = R.id.details_dots_indicator;
      IndicatorView detailsDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (detailsDotsIndicator == null) {
        break missingId;
      }

      id = R.id.details_info;
      AppTextView detailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailsInfo == null) {
        break missingId;
      }

      id = R.id.details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.details_month_buy_button;
      FrameLayout detailsMonthBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsMonthBuyButton == null) {
        break missingId;
      }

      id = R.id.details_month_price;
      AppTextView detailsMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailsMonthPrice == null) {
        break missingId;
      }

      id = R.id.details_pager;
      ViewPager2 detailsPager = ViewBindings.findChildViewById(rootView, id);
      if (detailsPager == null) {
        break missingId;
      }

      id = R.id.details_title;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.details_year_buy_button;
      FrameLayout detailsYearBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsYearBuyButton == null) {
        break missingId;
      }

      id = R.id.details_year_price;
      AppTextView detailsYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailsYearPrice == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new PaywallsDetailsFragmentBinding((ConstraintLayout) rootView, detailsBackground,
          detailsClose, detailsDotsIndicator, detailsInfo, detailsLabel, detailsMonthBuyButton,
          detailsMonthPrice, detailsPager, detailsTitle, detailsYearBuyButton, detailsYearPrice);
    }
    // getResourceName turns the int id into a readable package:type/name string, and it is called
    // only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
