package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.airbnb.lottie.LottieAnimationView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.ChildStatisticsPopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.FMKMessagePopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.PingoPopUpView;
import org.nordatra.app.features.pingoOnboarding.viewPopups.WhitelistPopUpView;
import org.nordatra.tenetds.classic.PopupCloudView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * The views of activity_pingo_onboarding, the Pingo onboarding's screen: the map and its animation, the pop-ups, the
 * greeting cloud, the progress bar, the next, sign-in and skip buttons and the dim behind the skip dialog.
 */
public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView firstBackgroundMap;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View progressView;

  @NonNull
  public final PingoPopUpView pingoPopup;

  @NonNull
  public final FMKMessagePopUpView fmkMessagePopup;

  @NonNull
  public final WhitelistPopUpView whitelistPopup;

  @NonNull
  public final ChildStatisticsPopUpView childStatisticsPopup;

  @NonNull
  public final PopupCloudView firstScreenCloud;

  @NonNull
  public final FrameLayout nextButtonContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final View onboardingDim;

  private OnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage,
      @NonNull ImageView firstBackgroundMap,
      @NonNull LottieAnimationView animationView,
      @NonNull View progressView,
      @NonNull PingoPopUpView pingoPopup,
      @NonNull FMKMessagePopUpView fmkMessagePopup,
      @NonNull WhitelistPopUpView whitelistPopup,
      @NonNull ChildStatisticsPopUpView childStatisticsPopup,
      @NonNull PopupCloudView firstScreenCloud,
      @NonNull FrameLayout nextButtonContainer,
      @NonNull Button nextButton,
      @NonNull Button loginButton,
      @NonNull Button skipButton,
      @NonNull View onboardingDim) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.firstBackgroundMap = firstBackgroundMap;
    this.animationView = animationView;
    this.progressView = progressView;
    this.pingoPopup = pingoPopup;
    this.fmkMessagePopup = fmkMessagePopup;
    this.whitelistPopup = whitelistPopup;
    this.childStatisticsPopup = childStatisticsPopup;
    this.firstScreenCloud = firstScreenCloud;
    this.nextButtonContainer = nextButtonContainer;
    this.nextButton = nextButton;
    this.loginButton = loginButton;
    this.skipButton = skipButton;
    this.onboardingDim = onboardingDim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pingo_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.firstBackgroundMap;
      ImageView firstBackgroundMap = ViewBindings.findChildViewById(rootView, id);
      if (firstBackgroundMap == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.pingoPopup;
      PingoPopUpView pingoPopup = ViewBindings.findChildViewById(rootView, id);
      if (pingoPopup == null) {
        break missingId;
      }

      id = R.id.fmkMessagePopup;
      FMKMessagePopUpView fmkMessagePopup = ViewBindings.findChildViewById(rootView, id);
      if (fmkMessagePopup == null) {
        break missingId;
      }

      id = R.id.whitelistPopup;
      WhitelistPopUpView whitelistPopup = ViewBindings.findChildViewById(rootView, id);
      if (whitelistPopup == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopup;
      ChildStatisticsPopUpView childStatisticsPopup = ViewBindings.findChildViewById(rootView, id);
      if (childStatisticsPopup == null) {
        break missingId;
      }

      id = R.id.firstScreenCloud;
      PopupCloudView firstScreenCloud = ViewBindings.findChildViewById(rootView, id);
      if (firstScreenCloud == null) {
        break missingId;
      }

      id = R.id.nextButtonContainer;
      FrameLayout nextButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonContainer == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.onboardingDim;
      View onboardingDim = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDim == null) {
        break missingId;
      }

      return new OnboardingBinding((FrameLayout) rootView, backgroundImage, firstBackgroundMap, animationView, progressView, pingoPopup, fmkMessagePopup, whitelistPopup, childStatisticsPopup, firstScreenCloud, nextButtonContainer, nextButton, loginButton, skipButton, onboardingDim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
