/*
 * Gives typed access to the views of the layout R.layout.fragment_second_day_paywall_card. Either
 * inflate overload builds the tree and hands its root to bind. bind looks up twelve children by id
 * in a fixed order and throws at the first one absent; otherwise it passes them with the root to
 * the private constructor. The root must be a FrameLayout, and it serves as both rootView and
 * secondDayDefaultCardContainer. All fields are final, so a binding shows the tree as it stood
 * when bind ran, including three ViewStubs that may later be replaced.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public final class FragmentSecondDayPaywallCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView bigImage;

  @NonNull
  public final ConstraintLayout clBlockButtons;

  @NonNull
  public final TextView descriptionYear;

  /**
   * Holds the stub object itself. After ViewStub.inflate the stub removes itself from its parent,
   * yet this field keeps pointing at it and not at the inflated view. The same holds for
   * recyclerFunctionsGradient and tariffSwitcherStub.
   */
  @NonNull
  public final ViewStub header;

  @NonNull
  public final RecyclerView recyclerFunctions;

  @NonNull
  public final ViewStub recyclerFunctionsGradient;

  /**
   * Not looked up: bind sets it to the root view, so this field and getRoot return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout secondDayDefaultCardContainer;

  @NonNull
  public final FrameLayout secondDayMonthBuyButton;

  @NonNull
  public final ShadowContainer secondDayShadowContainer;

  @NonNull
  public final FrameLayout secondDayYearBuyButton;

  @NonNull
  public final ViewStub tariffSwitcherStub;

  @NonNull
  public final AppTextView tvTextPriceMonth;

  @NonNull
  public final AppTextView tvTextPriceYear;

  private FragmentSecondDayPaywallCardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView bigImage, @NonNull ConstraintLayout clBlockButtons,
      @NonNull TextView descriptionYear, @NonNull ViewStub header,
      @NonNull RecyclerView recyclerFunctions, @NonNull ViewStub recyclerFunctionsGradient,
      @NonNull FrameLayout secondDayDefaultCardContainer,
      @NonNull FrameLayout secondDayMonthBuyButton,
      @NonNull ShadowContainer secondDayShadowContainer,
      @NonNull FrameLayout secondDayYearBuyButton, @NonNull ViewStub tariffSwitcherStub,
      @NonNull AppTextView tvTextPriceMonth, @NonNull AppTextView tvTextPriceYear) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.clBlockButtons = clBlockButtons;
    this.descriptionYear = descriptionYear;
    this.header = header;
    this.recyclerFunctions = recyclerFunctions;
    this.recyclerFunctionsGradient = recyclerFunctionsGradient;
    this.secondDayDefaultCardContainer = secondDayDefaultCardContainer;
    this.secondDayMonthBuyButton = secondDayMonthBuyButton;
    this.secondDayShadowContainer = secondDayShadowContainer;
    this.secondDayYearBuyButton = secondDayYearBuyButton;
    this.tariffSwitcherStub = tariffSwitcherStub;
    this.tvTextPriceMonth = tvTextPriceMonth;
    this.tvTextPriceYear = tvTextPriceYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondDayPaywallCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_* attributes on the XML root are not applied until the
    // caller attaches the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondDayPaywallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than parent,
    // which is what bind needs; parent is still given so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_second_day_paywall_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is added as its last
      // child before bind checks any ids, so a bind failure leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondDayPaywallCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order below and stop at the first miss, so only one id is reported even
    // if several are absent; with both header and tvTextPriceYear missing, the message names
    // header.
    missingId: {
      id = R.id.bigImage;
      // findChildViewById searches only below rootView, and the result is cast to the declared
      // type. A view with this id but another class therefore throws ClassCastException rather
      // than the missing-id error.
      AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.clBlockButtons;
      ConstraintLayout clBlockButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBlockButtons == null) {
        break missingId;
      }

      id = R.id.descriptionYear;
      TextView descriptionYear = ViewBindings.findChildViewById(rootView, id);
      if (descriptionYear == null) {
        break missingId;
      }

      id = R.id.header;
      ViewStub header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerFunctions;
      RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFunctions == null) {
        break missingId;
      }

      id = R.id.recycler_functions_gradient;
      ViewStub recyclerFunctionsGradient = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFunctionsGradient == null) {
        break missingId;
      }

      // Uses the root itself, because the child search never checks rootView. The cast throws
      // ClassCastException if the root is not a FrameLayout, but only after the six lookups above
      // succeed.
      FrameLayout secondDayDefaultCardContainer = (FrameLayout) rootView;

      id = R.id.second_day_month_buy_button;
      FrameLayout secondDayMonthBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (secondDayMonthBuyButton == null) {
        break missingId;
      }

      id = R.id.second_day_shadowContainer;
      ShadowContainer secondDayShadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondDayShadowContainer == null) {
        break missingId;
      }

      id = R.id.second_day_year_buy_button;
      FrameLayout secondDayYearBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (secondDayYearBuyButton == null) {
        break missingId;
      }

      id = R.id.tariff_switcher_stub;
      ViewStub tariffSwitcherStub = ViewBindings.findChildViewById(rootView, id);
      if (tariffSwitcherStub == null) {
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

      return new FragmentSecondDayPaywallCardBinding((FrameLayout) rootView, bigImage,
          clBlockButtons, descriptionYear, header, recyclerFunctions, recyclerFunctionsGradient,
          secondDayDefaultCardContainer, secondDayMonthBuyButton, secondDayShadowContainer,
          secondDayYearBuyButton, tariffSwitcherStub, tvTextPriceMonth, tvTextPriceYear);
    }
    // id still holds the last id tried, which is the missing one. getResourceName renders it as
    // package:type/entry and throws Resources.NotFoundException if these resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
