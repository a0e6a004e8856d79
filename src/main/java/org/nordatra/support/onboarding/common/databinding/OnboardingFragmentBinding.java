package org.nordatra.support.onboarding.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import org.nordatra.app.features.pingoOnboarding.viewPopups.ChildStatisticsPopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.FMKMessagePopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.PingoPopUpView;
import org.nordatra.support.onboarding.common.R;
import org.nordatra.tenetds.classic.PopupCloudView;

/**
 * The onboarding's screen (OnboardingFragment): the animation, its progress bar, the pop-ups, the greeting cloud,
 * the next button and the sign-in button.
 */
public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView animationBackground;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View onboardingProgress;

  @NonNull
  public final PingoPopUpView onboardingPopUp;

  @NonNull
  public final FMKMessagePopUpView messagePopUp;

  @NonNull
  public final ChildStatisticsPopUpView statisticsPopUp;

  @NonNull
  public final PopupCloudView popupCloud;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button accountButton;

  private OnboardingFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView animationBackground, @NonNull LottieAnimationView animationView, @NonNull View onboardingProgress, @NonNull PingoPopUpView onboardingPopUp, @NonNull FMKMessagePopUpView messagePopUp, @NonNull ChildStatisticsPopUpView statisticsPopUp, @NonNull PopupCloudView popupCloud, @NonNull FrameLayout contentContainer, @NonNull LinearLayout bottomContainer, @NonNull FrameLayout buttonBlock, @NonNull Button nextButton, @NonNull Button accountButton) {
    this.rootView = rootView;
    this.animationBackground = animationBackground;
    this.animationView = animationView;
    this.onboardingProgress = onboardingProgress;
    this.onboardingPopUp = onboardingPopUp;
    this.messagePopUp = messagePopUp;
    this.statisticsPopUp = statisticsPopUp;
    this.popupCloud = popupCloud;
    this.contentContainer = contentContainer;
    this.bottomContainer = bottomContainer;
    this.buttonBlock = buttonBlock;
    this.nextButton = nextButton;
    this.accountButton = accountButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animationBackground;
      ImageView animationBackground = ViewBindings.findChildViewById(rootView, id);
      if (animationBackground == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.onboardingProgress;
      View onboardingProgress = ViewBindings.findChildViewById(rootView, id);
      if (onboardingProgress == null) {
        break missingId;
      }

      id = R.id.onboardingPopUp;
      PingoPopUpView onboardingPopUp = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPopUp == null) {
        break missingId;
      }

      id = R.id.messagePopUp;
      FMKMessagePopUpView messagePopUp = ViewBindings.findChildViewById(rootView, id);
      if (messagePopUp == null) {
        break missingId;
      }

      id = R.id.statisticsPopUp;
      ChildStatisticsPopUpView statisticsPopUp = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPopUp == null) {
        break missingId;
      }

      id = R.id.popupCloud;
      PopupCloudView popupCloud = ViewBindings.findChildViewById(rootView, id);
      if (popupCloud == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.accountButton;
      Button accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      return new OnboardingFragmentBinding((FrameLayout) rootView, animationBackground, animationView, onboardingProgress, onboardingPopUp, messagePopUp, statisticsPopUp, popupCloud, contentContainer, bottomContainer, buttonBlock, nextButton, accountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
