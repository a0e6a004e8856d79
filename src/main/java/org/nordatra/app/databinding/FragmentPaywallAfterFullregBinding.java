/*
 * Gives typed access to the children of the fragment_paywall_after_fullreg layout, which are
 * mostly AppTextViews, layouts used as buy buttons, a NestedScrollView, a RoundedFrameLayout and a
 * CountDownView. Both inflate overloads inflate the layout unattached and pass its root to bind,
 * which callers may also use directly on a view they inflated themselves. bind runs nineteen
 * lookups in a fixed order and stops at the first one that finds nothing. The root must be a
 * ConstraintLayout because it doubles as cardContainer. The finished holder exposes twenty public
 * fields plus the root through getRoot.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.countdown.CountDownView;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class FragmentPaywallAfterFullregBinding implements ViewBinding {
  /**
   * Same object as cardContainer: bind passes the cast root for both constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigImage;

  @NonNull
  public final ConstraintLayout blocks;

  /**
   * Not looked up among the children; bind fills it with the root view itself, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ConstraintLayout clBlockButtons;

  @NonNull
  public final TextView descriptionYear;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppTextView info;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout monthBuyButton;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final RoundedFrameLayout shadowContainer;

  @NonNull
  public final AppTextView subtitle;

  @NonNull
  public final LinearLayout timeLeftBlock;

  /**
   * A CountDownView from the app's own views package, located like every other child and never
   * null once bind returns.
   */
  @NonNull
  public final CountDownView timerLeft;

  @NonNull
  public final AppTextView title;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Looked up by its own id, separately from topBar; both must be present or bind throws.
   */
  @NonNull
  public final FrameLayout topBarSecondTwo;

  @NonNull
  public final AppTextView tvTextPriceMonth;

  @NonNull
  public final AppTextView tvTextPriceYear;

  @NonNull
  public final LinearLayout yearBuyButton;

  /**
   * Takes the root first and then each view in alphabetical field order; the root and
   * cardContainer arguments receive the same reference.
   */
  private FragmentPaywallAfterFullregBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigImage, @NonNull ConstraintLayout blocks,
      @NonNull ConstraintLayout cardContainer, @NonNull ConstraintLayout clBlockButtons,
      @NonNull TextView descriptionYear, @NonNull AppTextView header, @NonNull AppTextView info,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout monthBuyButton,
      @NonNull NestedScrollView scroll, @NonNull RoundedFrameLayout shadowContainer,
      @NonNull AppTextView subtitle, @NonNull LinearLayout timeLeftBlock,
      @NonNull CountDownView timerLeft, @NonNull AppTextView title, @NonNull FrameLayout topBar,
      @NonNull FrameLayout topBarSecondTwo, @NonNull AppTextView tvTextPriceMonth,
      @NonNull AppTextView tvTextPriceYear, @NonNull LinearLayout yearBuyButton) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.blocks = blocks;
    this.cardContainer = cardContainer;
    this.clBlockButtons = clBlockButtons;
    this.descriptionYear = descriptionYear;
    this.header = header;
    this.info = info;
    this.ivClose = ivClose;
    this.monthBuyButton = monthBuyButton;
    this.scroll = scroll;
    this.shadowContainer = shadowContainer;
    this.subtitle = subtitle;
    this.timeLeftBlock = timeLeftBlock;
    this.timerLeft = timerLeft;
    this.title = title;
    this.topBar = topBar;
    this.topBarSecondTwo = topBarSecondTwo;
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
  public static FragmentPaywallAfterFullregBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallAfterFullregBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the layout root instead of the parent, which
    // bind must receive; the optional attach happens through addView afterwards.
    View root = inflater.inflate(R.layout.fragment_paywall_after_fullreg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallAfterFullregBinding bind(@NonNull View rootView) {
    // Updated before each findChildViewById call, so on a break it identifies the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.bigImage;
      AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.blocks;
      ConstraintLayout blocks = ViewBindings.findChildViewById(rootView, id);
      if (blocks == null) {
        break missingId;
      }

      // The lookups search the root's children, so the root is taken directly instead of searched
      // for; the cast runs after the bigImage and blocks checks, so a non-ConstraintLayout root
      // throws ClassCastException only once those two have been found.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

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
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This id and the one for title below are read from org.nordatra.R, while subtitle's comes
      // from ru.gdemoideti.parent.R; the rest use the class imported at the top.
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
      LinearLayout monthBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (monthBuyButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      RoundedFrameLayout shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      // A third class supplies this id; changing which class an id comes from changes the view
      // that bind looks up.
      id = ru.gdemoideti.parent.R.id.subtitle;
      AppTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.timeLeftBlock;
      LinearLayout timeLeftBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftBlock == null) {
        break missingId;
      }

      id = R.id.timerLeft;
      CountDownView timerLeft = ViewBindings.findChildViewById(rootView, id);
      if (timerLeft == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSecondTwo;
      FrameLayout topBarSecondTwo = ViewBindings.findChildViewById(rootView, id);
      if (topBarSecondTwo == null) {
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

      // Last of the nineteen checks; a layout lacking only yearBuyButton still runs all the
      // earlier lookups before failing here.
      id = R.id.yearBuyButton;
      LinearLayout yearBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (yearBuyButton == null) {
        break missingId;
      }

      // cardContainer is passed twice, once as the root and once as the field of the same name.
      return new FragmentPaywallAfterFullregBinding(cardContainer, bigImage, blocks, cardContainer,
          clBlockButtons, descriptionYear, header, info, ivClose, monthBuyButton, scroll,
          shadowContainer, subtitle, timeLeftBlock, timerLeft, title, topBar, topBarSecondTwo,
          tvTextPriceMonth, tvTextPriceYear, yearBuyButton);
    }
    // Runs only after a break; getResourceName turns the id into its package:type/entry form, for
    // example a missing timerLeft gives a name ending in id/timerLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
