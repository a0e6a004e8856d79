package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;

/**
 * Holds the root and the required views of splash_layout.
 */
public final class SplashLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView ratingImage;

  private SplashLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull AppCompatImageView ratingImage) {
    this.rootView = rootView;
    this.animation = animation;
    this.ratingImage = ratingImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.animation;
    LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
    if (animation != null) {
      id = R.id.ratingImage;
      AppCompatImageView ratingImage = ViewBindings.findChildViewById(rootView, id);
      if (ratingImage != null) {
        return new SplashLayoutBinding((FrameLayout) rootView, animation, ratingImage);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
