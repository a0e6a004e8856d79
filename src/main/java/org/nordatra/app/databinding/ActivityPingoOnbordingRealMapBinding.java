/*
 * Wraps the views of the activity_pingo_onbording_real_map layout in typed fields, so callers
 * avoid repeated lookups. Either inflate overload creates the layout and passes its root to bind.
 * bind resolves each required child by id, casts the root to FrameLayout and stores the results in
 * final fields. If any id cannot be found, bind throws a NullPointerException naming it, so a
 * binding object exists only when every field holds a view. The root FrameLayout is held twice, as
 * rootView for getRoot and as container.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.app.features.pingoOnboarding.viewPopups.ChildStatisticsPopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.FMKMessagePopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.PingoPopUpView;

/**
 * Holds one final reference per bound view, set once in the constructor, so activities read views
 * directly from public fields.
 */
public final class ActivityPingoOnbordingRealMapBinding implements ViewBinding {
  /**
   * Same object as container; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton accountButton;

  @NonNull
  public final AppCompatImageView backgroundMap;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final FrameLayout cardPingoHello;

  @NonNull
  public final CardView cardText;

  @NonNull
  public final FMKMessagePopUpView childPopup;

  @NonNull
  public final ChildStatisticsPopUpView childStatisticsPopup;

  /**
   * Not looked up by id: bind assigns the root view itself to this field.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView hiImPingo;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatImageView pingoHelloImg;

  @NonNull
  public final PingoPopUpView pingoPopup;

  @NonNull
  public final ConstraintLayout rootMap;

  @NonNull
  public final TextView subButtonNext;

  /**
   * Private, so instances come only from bind after every lookup succeeded; the arguments are
   * stored without further checks.
   */
  private ActivityPingoOnbordingRealMapBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton accountButton, @NonNull AppCompatImageView backgroundMap,
      @NonNull FrameLayout buttonBlock, @NonNull FrameLayout cardPingoHello,
      @NonNull CardView cardText, @NonNull FMKMessagePopUpView childPopup,
      @NonNull ChildStatisticsPopUpView childStatisticsPopup, @NonNull FrameLayout container,
      @NonNull TextView hiImPingo, @NonNull LottieAnimationView lottieView,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatImageView pingoHelloImg,
      @NonNull PingoPopUpView pingoPopup, @NonNull ConstraintLayout rootMap,
      @NonNull TextView subButtonNext) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.backgroundMap = backgroundMap;
    this.buttonBlock = buttonBlock;
    this.cardPingoHello = cardPingoHello;
    this.cardText = cardText;
    this.childPopup = childPopup;
    this.childStatisticsPopup = childStatisticsPopup;
    this.container = container;
    this.hiImPingo = hiImPingo;
    this.lottieView = lottieView;
    this.nextButton = nextButton;
    this.pingoHelloImg = pingoHelloImg;
    this.pingoPopup = pingoPopup;
    this.rootMap = rootMap;
    this.subButtonNext = subButtonNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPingoOnbordingRealMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root that has no layout params taken from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPingoOnbordingRealMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater still uses a non-null parent to build layout params
    // but returns the layout's own root, which bind needs; any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_pingo_onbording_real_map, parent, false);
    // addView is called on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPingoOnbordingRealMapBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and reaches the
    // throw below with id still holding the id that failed. Lookups run in field-name order, so
    // only the first missing view in that order is reported.
    missingId: {
      // This id comes from ru.gdemoideti.parent.R, while cardText, pingoHelloImg, rootMap and
      // subButtonNext use org.nordatra.app.R. A lookup succeeds only if the constant matches the
      // id used in the inflated layout.
      id = ru.gdemoideti.parent.R.id.accountButton;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; that null drives every break below.
      AppCompatButton accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.backgroundMap;
      AppCompatImageView backgroundMap = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMap == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.cardPingoHello;
      FrameLayout cardPingoHello = ViewBindings.findChildViewById(rootView, id);
      if (cardPingoHello == null) {
        break missingId;
      }

      id = R.id.cardText;
      CardView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.child_popup;
      FMKMessagePopUpView childPopup = ViewBindings.findChildViewById(rootView, id);
      if (childPopup == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.child_statistics_popup;
      ChildStatisticsPopUpView childStatisticsPopup = ViewBindings.findChildViewById(rootView, id);
      if (childStatisticsPopup == null) {
        break missingId;
      }

      // The root itself serves as container, so no lookup is made; the cast throws
      // ClassCastException if the layout's root element is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = ru.gdemoideti.parent.R.id.hiImPingo;
      TextView hiImPingo = ViewBindings.findChildViewById(rootView, id);
      if (hiImPingo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pingoHelloImg;
      AppCompatImageView pingoHelloImg = ViewBindings.findChildViewById(rootView, id);
      if (pingoHelloImg == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.pingo_popup;
      PingoPopUpView pingoPopup = ViewBindings.findChildViewById(rootView, id);
      if (pingoPopup == null) {
        break missingId;
      }

      id = R.id.rootMap;
      ConstraintLayout rootMap = ViewBindings.findChildViewById(rootView, id);
      if (rootMap == null) {
        break missingId;
      }

      id = R.id.subButtonNext;
      TextView subButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (subButtonNext == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView reaches the object twice, as
      // the root and again through container.
      return new ActivityPingoOnbordingRealMapBinding((FrameLayout) rootView, accountButton,
          backgroundMap, buttonBlock, cardPingoHello, cardText, childPopup, childStatisticsPopup,
          container, hiImPingo, lottieView, nextButton, pingoHelloImg, pingoPopup, rootMap,
          subButtonNext);
    }
    // getResourceName returns a package:type/entry string, so for a missing backgroundMap the
    // message ends in backgroundMap; it throws Resources.NotFoundException if the id is unknown to
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
