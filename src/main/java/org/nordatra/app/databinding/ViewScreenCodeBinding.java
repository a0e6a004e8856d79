/*
 * Holds typed references to the nine views of the view_screen_code layout, whose root is a
 * FrameLayout. inflate loads the layout and passes the root to bind. bind finds eight children by
 * id and reuses the root as showCodeView. A missing child makes bind throw a NullPointerException
 * naming its resource, so a returned binding has every field set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewScreenCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView appInstallTxt;

  @NonNull
  public final LinearLayout blockCode;

  @NonNull
  public final LinearLayout ivBackScreenCode;

  @NonNull
  public final MaterialProgressBar progressBarFromViewScreenCode;

  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final FrameLayout showCodeView;

  @NonNull
  public final AppCompatTextView tvCodeScreen;

  @NonNull
  public final AppCompatTextView tvDescScreenCode;

  @NonNull
  public final AppCompatTextView tvGetHelp;

  /**
   * The constructor is private, so bind is the only path that creates a binding, and only after
   * every lookup succeeds.
   */
  private ViewScreenCodeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView appInstallTxt, @NonNull LinearLayout blockCode,
      @NonNull LinearLayout ivBackScreenCode,
      @NonNull MaterialProgressBar progressBarFromViewScreenCode,
      @NonNull ShadowContainer shadowContainer, @NonNull FrameLayout showCodeView,
      @NonNull AppCompatTextView tvCodeScreen, @NonNull AppCompatTextView tvDescScreenCode,
      @NonNull AppCompatTextView tvGetHelp) {
    this.rootView = rootView;
    this.appInstallTxt = appInstallTxt;
    this.blockCode = blockCode;
    this.ivBackScreenCode = ivBackScreenCode;
    this.progressBarFromViewScreenCode = progressBarFromViewScreenCode;
    this.shadowContainer = shadowContainer;
    this.showCodeView = showCodeView;
    this.tvCodeScreen = tvCodeScreen;
    this.tvDescScreenCode = tvDescScreenCode;
    this.tvGetHelp = tvGetHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_screen_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static ViewScreenCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each id is set before its lookup, so after a break it names the view that was not found.
    // Example: if tvDescScreenCode is missing, the five lookups before the root cast and
    // tvCodeScreen succeed, id is R.id.tvDescScreenCode, and tvGetHelp is never searched.
    missingId: {
      id = R.id.app_install_txt;
      AppCompatTextView appInstallTxt = ViewBindings.findChildViewById(rootView, id);
      if (appInstallTxt == null) {
        break missingId;
      }

      id = R.id.block_code;
      LinearLayout blockCode = ViewBindings.findChildViewById(rootView, id);
      if (blockCode == null) {
        break missingId;
      }

      id = R.id.ivBackScreenCode;
      LinearLayout ivBackScreenCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBackScreenCode == null) {
        break missingId;
      }

      id = R.id.progressBarFromViewScreenCode;
      MaterialProgressBar progressBarFromViewScreenCode = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFromViewScreenCode == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      // The root cast comes between lookups here. A root that is not a FrameLayout throws
      // ClassCastException before tvCodeScreen, tvDescScreenCode and tvGetHelp are searched.
      FrameLayout showCodeView = (FrameLayout) rootView;

      id = R.id.tvCodeScreen;
      AppCompatTextView tvCodeScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeScreen == null) {
        break missingId;
      }

      id = R.id.tvDescScreenCode;
      AppCompatTextView tvDescScreenCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDescScreenCode == null) {
        break missingId;
      }

      id = R.id.tvGetHelp;
      AppCompatTextView tvGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvGetHelp == null) {
        break missingId;
      }

      // rootView and showCodeView receive the same root object.
      return new ViewScreenCodeBinding((FrameLayout) rootView, appInstallTxt, blockCode,
          ivBackScreenCode, progressBarFromViewScreenCode, shadowContainer, showCodeView,
          tvCodeScreen, tvDescScreenCode, tvGetHelp);
    }
    // This is reached only by a break, and it turns the stored id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
