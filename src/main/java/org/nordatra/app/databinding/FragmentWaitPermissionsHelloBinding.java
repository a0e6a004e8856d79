/*
 * Binds the wait-permissions hello layout, whose root is a ConstraintLayout, to eight typed child
 * fields. Both inflate overloads inflate the layout and hand the result to bind. bind looks up
 * each child by id in a fixed order. It then either builds the instance through the private
 * constructor or throws for the first id it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.uikit.components.blur.ImageViewWithBluredUnderneath;

public final class FragmentWaitPermissionsHelloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewWithBluredUnderneath bottomBg;

  @NonNull
  public final ConstraintLayout bottomBgContainer;

  @NonNull
  public final LottieAnimationView pingoAnimation;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView waitPermissionsHelloText;

  @NonNull
  public final TextView waitPermissionsHelloTitle;

  @NonNull
  public final AppCompatButton waitPermissionsStartBtn;

  /**
   * Stores each reference unchecked, because bind, its only caller, has already ensured each one
   * is non-null.
   */
  private FragmentWaitPermissionsHelloBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewWithBluredUnderneath bottomBg,
      @NonNull ConstraintLayout bottomBgContainer,
      @NonNull LottieAnimationView pingoAnimation, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull TextView waitPermissionsHelloText,
      @NonNull TextView waitPermissionsHelloTitle,
      @NonNull AppCompatButton waitPermissionsStartBtn) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.bottomBgContainer = bottomBgContainer;
    this.pingoAnimation = pingoAnimation;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.waitPermissionsHelloText = waitPermissionsHelloText;
    this.waitPermissionsHelloTitle = waitPermissionsHelloTitle;
    this.waitPermissionsStartBtn = waitPermissionsStartBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitPermissionsHelloBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate(inflater, null, false): the root is created detached and without
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitPermissionsHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Passing false keeps the inflater from attaching, so
    // attachment is controlled by the flag below.
    View root = inflater.inflate(R.layout.fragment_wait_permissions_hello, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, and the root is attached before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitPermissionsHelloBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first lookup uses the bottomBg id. If the layout lacks it, the exception names that id
      // even when later views are also absent.
      id = ru.gdemoideti.parent.R.id.bottomBg;
      ImageViewWithBluredUnderneath bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      // This id and wait_permissions_hello_text come from org.nordatra.app.R, while the other six
      // come from the fully qualified R class. All of them must exist in the inflated layout.
      id = R.id.bottomBgContainer;
      ConstraintLayout bottomBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBgContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.pingo_animation;
      LottieAnimationView pingoAnimation = ViewBindings.findChildViewById(rootView, id);
      if (pingoAnimation == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.wait_permissions_hello_text;
      TextView waitPermissionsHelloText = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsHelloText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_hello_title;
      TextView waitPermissionsHelloTitle = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsHelloTitle == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_start_btn;
      AppCompatButton waitPermissionsStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsStartBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. All eight
      // children are known to be non-null at this point.
      return new FragmentWaitPermissionsHelloBinding((ConstraintLayout) rootView, bottomBg,
          bottomBgContainer, pingoAnimation, progress, progressLayout, waitPermissionsHelloText,
          waitPermissionsHelloTitle, waitPermissionsStartBtn);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
