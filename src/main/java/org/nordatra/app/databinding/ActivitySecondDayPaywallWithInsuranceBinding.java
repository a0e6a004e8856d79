/*
 * Binds the activity_second_day_paywall_with_insurance layout, whose root is a ConstraintLayout,
 * to typed fields. The inflate overloads build the layout and pass its root to bind. bind finds
 * each required child by id in field-name order and aborts with a NullPointerException naming the
 * first id it cannot resolve. The root is stored both as rootView, returned by getRoot, and as
 * mainContainer. Once an object is built, every field holds a non-null view and none can be
 * reassigned.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ActivitySecondDayPaywallWithInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedFrameLayout addedNameContainer;

  @NonNull
  public final TextView addedNameTv;

  @NonNull
  public final AppCompatButton buttonBuy;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView ellipse1;

  @NonNull
  public final AppCompatImageView ellipse2;

  @NonNull
  public final AppCompatImageView handImageView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout indicatorContainer;

  /**
   * Is the root view itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView nameTv;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View navigationPadding;

  @NonNull
  public final LinearLayout secureLabel;

  @NonNull
  public final TextView secureText;

  @NonNull
  public final AppCompatImageView shieldIv;

  @NonNull
  public final View statusBarPadding;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no argument is checked
   * here.
   */
  private ActivitySecondDayPaywallWithInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedFrameLayout addedNameContainer, @NonNull TextView addedNameTv,
      @NonNull AppCompatButton buttonBuy, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView ellipse1, @NonNull AppCompatImageView ellipse2,
      @NonNull AppCompatImageView handImageView, @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout indicatorContainer, @NonNull ConstraintLayout mainContainer,
      @NonNull TextView nameTv, @NonNull View navigationPadding,
      @NonNull LinearLayout secureLabel, @NonNull TextView secureText,
      @NonNull AppCompatImageView shieldIv, @NonNull View statusBarPadding,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addedNameContainer = addedNameContainer;
    this.addedNameTv = addedNameTv;
    this.buttonBuy = buttonBuy;
    this.closeButton = closeButton;
    this.ellipse1 = ellipse1;
    this.ellipse2 = ellipse2;
    this.handImageView = handImageView;
    this.headerContainer = headerContainer;
    this.indicatorContainer = indicatorContainer;
    this.mainContainer = mainContainer;
    this.nameTv = nameTv;
    this.navigationPadding = navigationPadding;
    this.secureLabel = secureLabel;
    this.secureText = secureText;
    this.shieldIv = shieldIv;
    this.statusBarPadding = statusBarPadding;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater still uses a non-null parent to build layout params
    // but returns the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.activity_second_day_paywall_with_insurance, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondDayPaywallWithInsuranceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup leaves this labeled block early, skipping the return below; id then still
    // holds the id of the view that was not found.
    missingId: {
      id = R.id.addedNameContainer;
      // findChildViewById returns null when no view under rootView carries the id, and that null
      // is what triggers each break.
      RoundedFrameLayout addedNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (addedNameContainer == null) {
        break missingId;
      }

      id = R.id.addedNameTv;
      TextView addedNameTv = ViewBindings.findChildViewById(rootView, id);
      if (addedNameTv == null) {
        break missingId;
      }

      // buttonBuy, closeButton and statusBarPadding use ids from ru.gdemoideti.parent.R, the rest
      // from org.nordatra.app.R. Each lookup fails unless its constant matches the id in the
      // inflated layout.
      id = ru.gdemoideti.parent.R.id.buttonBuy;
      AppCompatButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ellipse1;
      AppCompatImageView ellipse1 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse1 == null) {
        break missingId;
      }

      id = R.id.ellipse2;
      AppCompatImageView ellipse2 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse2 == null) {
        break missingId;
      }

      id = R.id.handImageView;
      AppCompatImageView handImageView = ViewBindings.findChildViewById(rootView, id);
      if (handImageView == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so the layout's root element must be a
      // ConstraintLayout or this throws ClassCastException.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.navigationPadding;
      View navigationPadding = ViewBindings.findChildViewById(rootView, id);
      if (navigationPadding == null) {
        break missingId;
      }

      id = R.id.secureLabel;
      LinearLayout secureLabel = ViewBindings.findChildViewById(rootView, id);
      if (secureLabel == null) {
        break missingId;
      }

      id = R.id.secureText;
      TextView secureText = ViewBindings.findChildViewById(rootView, id);
      if (secureText == null) {
        break missingId;
      }

      id = R.id.shieldIv;
      AppCompatImageView shieldIv = ViewBindings.findChildViewById(rootView, id);
      if (shieldIv == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.statusBarPadding;
      View statusBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPadding == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object already stored as mainContainer.
      return new ActivitySecondDayPaywallWithInsuranceBinding((ConstraintLayout) rootView,
          addedNameContainer, addedNameTv, buttonBuy, closeButton, ellipse1, ellipse2, handImageView,
          headerContainer, indicatorContainer, mainContainer, nameTv, navigationPadding, secureLabel,
          secureText, shieldIv, statusBarPadding, viewPager);
    }
    // Example: if nameTv is absent, id still holds R.id.nameTv, and getResourceName yields a
    // package:type/entry string ending in nameTv, which ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
