/*
 * Binds the views of the fragment_watch_onboarding_base layout to typed fields, so callers reach
 * them without calling findViewById. The inflate overloads build the view tree and hand it to
 * bind. bind looks up fourteen child views by id, in field order, and passes them with the root to
 * the private constructor, so a binding exists only when every view was found. When a lookup
 * fails, bind stops at that id and throws with its resource name. Most ids come from another
 * package's R class and three come from the app's own R, so the layout must carry ids from both.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.popup.PopupViewPager;
import org.nordatra.uikit.components.AppTextView;

/**
 * Every field is final and set once in the constructor, so a binding always points at the views of
 * the single tree it was built from.
 */
public final class FragmentWatchOnboardingBaseBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; because it is private, code outside the class
   * reaches it only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View buttonClose;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final AppTextView contentNext;

  @NonNull
  public final AppTextView descSeTracker1;

  @NonNull
  public final AppTextView descSeTracker2;

  @NonNull
  public final AppTextView labelActivate;

  @NonNull
  public final AppTextView labelAppTitle;

  @NonNull
  public final AppTextView labelBuy;

  @NonNull
  public final AppTextView labelMonthlyPrice;

  @NonNull
  public final AppTextView labelPeriod;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layoutActive;

  @NonNull
  public final ConstraintLayout layoutMonthlySubscription;

  @NonNull
  public final ConstraintLayout layoutYearlySubscription;

  @NonNull
  public final PopupViewPager pager;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentWatchOnboardingBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull View buttonClose, @NonNull FrameLayout buttonLayout,
      @NonNull AppTextView contentNext, @NonNull AppTextView descSeTracker1,
      @NonNull AppTextView descSeTracker2, @NonNull AppTextView labelActivate,
      @NonNull AppTextView labelAppTitle, @NonNull AppTextView labelBuy,
      @NonNull AppTextView labelMonthlyPrice, @NonNull AppTextView labelPeriod,
      @NonNull View layoutActive, @NonNull ConstraintLayout layoutMonthlySubscription,
      @NonNull ConstraintLayout layoutYearlySubscription, @NonNull PopupViewPager pager) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonLayout = buttonLayout;
    this.contentNext = contentNext;
    this.descSeTracker1 = descSeTracker1;
    this.descSeTracker2 = descSeTracker2;
    this.labelActivate = labelActivate;
    this.labelAppTitle = labelAppTitle;
    this.labelBuy = labelBuy;
    this.labelMonthlyPrice = labelMonthlyPrice;
    this.labelPeriod = labelPeriod;
    this.layoutActive = layoutActive;
    this.layoutMonthlySubscription = layoutMonthlySubscription;
    this.layoutYearlySubscription = layoutYearlySubscription;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchOnboardingBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchOnboardingBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by hand below, so here the parent only
    // supplies layout params; attachToParent true requires a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_watch_onboarding_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWatchOnboardingBaseBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // This id and most of those below come from another package's R class; labelActivate,
      // labelAppTitle and labelPeriod use the app's own R.
      id = ru.gdemoideti.parent.R.id.buttonClose;
      View buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonLayout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.contentNext;
      AppTextView contentNext = ViewBindings.findChildViewById(rootView, id);
      if (contentNext == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descSeTracker1;
      AppTextView descSeTracker1 = ViewBindings.findChildViewById(rootView, id);
      if (descSeTracker1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descSeTracker2;
      AppTextView descSeTracker2 = ViewBindings.findChildViewById(rootView, id);
      if (descSeTracker2 == null) {
        break missingId;
      }

      id = R.id.labelActivate;
      AppTextView labelActivate = ViewBindings.findChildViewById(rootView, id);
      if (labelActivate == null) {
        break missingId;
      }

      id = R.id.labelAppTitle;
      AppTextView labelAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelAppTitle == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.labelBuy;
      AppTextView labelBuy = ViewBindings.findChildViewById(rootView, id);
      if (labelBuy == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.labelMonthlyPrice;
      AppTextView labelMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.labelPeriod;
      AppTextView labelPeriod = ViewBindings.findChildViewById(rootView, id);
      if (labelPeriod == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.layoutActive;
      View layoutActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutActive == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.layoutMonthlySubscription;
      ConstraintLayout layoutMonthlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthlySubscription == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.layoutYearlySubscription;
      ConstraintLayout layoutYearlySubscription = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearlySubscription == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.pager;
      PopupViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentWatchOnboardingBaseBinding((ConstraintLayout) rootView, buttonClose,
          buttonLayout, contentNext, descSeTracker1, descSeTracker2, labelActivate, labelAppTitle,
          labelBuy, labelMonthlyPrice, labelPeriod, layoutActive, layoutMonthlySubscription,
          layoutYearlySubscription, pager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
