/*
 * Gives typed access to the children of the fragment_paywall_before_personalization layout: image
 * views, AppTextViews, two FrameLayouts used as buy buttons, a RecyclerView and a ShadowContainer.
 * The inflate overloads inflate the layout unattached and hand the root to bind; callers holding
 * an inflated root call bind directly. bind performs ten lookups in order, uses the root itself as
 * cardContainer, and throws at the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

public final class FragmentPaywallBeforePersonalizationBinding implements ViewBinding {
  /**
   * Shares its reference with cardContainer, since bind supplies the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigImage;

  /**
   * Never looked up; it is the root view, so the root must be a ConstraintLayout for bind to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppTextView info;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final FrameLayout monthBuyButton;

  /**
   * Only its presence is checked here; no adapter or layout manager is set in this holder.
   */
  @NonNull
  public final RecyclerView recyclerFunctions;

  /**
   * A ShadowContainer from the uikit components package, unlike the RoundedFrameLayout the
   * after-fullreg binding uses under the same id.
   */
  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final AppTextView tvTextPriceMonth;

  @NonNull
  public final AppTextView tvTextPriceYear;

  @NonNull
  public final FrameLayout yearBuyButton;

  /**
   * Argument order is root, then fields in declaration order; bind passes the same object for
   * rootView and cardContainer.
   */
  private FragmentPaywallBeforePersonalizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigImage, @NonNull ConstraintLayout cardContainer,
      @NonNull AppTextView header, @NonNull AppTextView info, @NonNull AppCompatImageView ivClose,
      @NonNull FrameLayout monthBuyButton, @NonNull RecyclerView recyclerFunctions,
      @NonNull ShadowContainer shadowContainer, @NonNull AppTextView tvTextPriceMonth,
      @NonNull AppTextView tvTextPriceYear, @NonNull FrameLayout yearBuyButton) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.cardContainer = cardContainer;
    this.header = header;
    this.info = info;
    this.ivClose = ivClose;
    this.monthBuyButton = monthBuyButton;
    this.recyclerFunctions = recyclerFunctions;
    this.shadowContainer = shadowContainer;
    this.tvTextPriceMonth = tvTextPriceMonth;
    this.tvTextPriceYear = tvTextPriceYear;
    this.yearBuyButton = yearBuyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallBeforePersonalizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallBeforePersonalizationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind needs;
    // attaching, when requested, is a separate addView.
    View root = inflater.inflate(R.layout.fragment_paywall_before_personalization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallBeforePersonalizationBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so the value left here after a break names the absent view in
    // the message.
    int id;
    missingId: {
      id = R.id.bigImage;
      AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the root is cast and reused rather than
      // searched; this happens after the bigImage check, and a root of another type throws
      // ClassCastException.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Read from org.nordatra.R, while every other id in this method comes from the class
      // imported at the top.
      id = org.nordatra.R.id.info;
      AppTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.monthBuyButton;
      FrameLayout monthBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (monthBuyButton == null) {
        break missingId;
      }

      // The search order is bigImage, header, info, ivClose, monthBuyButton, recyclerFunctions,
      // shadowContainer, tvTextPriceMonth, tvTextPriceYear, yearBuyButton; with both
      // recyclerFunctions and yearBuyButton absent, only recyclerFunctions is reported.
      id = R.id.recyclerFunctions;
      RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFunctions == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.tvTextPriceMonth;
      AppTextView tvTextPriceMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTextPriceMonth == null) {
        break missingId;
      }

      id = R.id.tvTextPriceYear;
      AppTextView tvTextPriceYear = ViewBindings.findChildViewById(rootView, id);
      if (tvTextPriceYear == null) {
        break missingId;
      }

      // Final lookup; reaching the constructor below means all ten children were found.
      id = R.id.yearBuyButton;
      FrameLayout yearBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (yearBuyButton == null) {
        break missingId;
      }

      // cardContainer appears twice, as the root argument and as the cardContainer field.
      return new FragmentPaywallBeforePersonalizationBinding(cardContainer, bigImage,
          cardContainer, header, info, ivClose, monthBuyButton, recyclerFunctions, shadowContainer,
          tvTextPriceMonth, tvTextPriceYear, yearBuyButton);
    }
    // The int id is expanded by getResourceName into its package:type/entry name before being
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
