/*
 * Wraps the family-connect screen layout in an object that holds direct references to its root and
 * child views. inflate loads the layout without attaching it, adds it to a parent only when asked,
 * and then hands the tree to bind. bind looks up each required child in a fixed order and stops
 * with an exception at the first one that is absent. The constructor is private, so every instance
 * is built through bind, and the binding keeps no state beyond its final references.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

public final class ActivityFamilyConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root once for this field and again for the private
   * rootView, so both refer to the layout's top ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout activityFamilyConnect;

  @NonNull
  public final AppTextView appInstallTxt;

  @NonNull
  public final ShadowContainer container;

  @NonNull
  public final EditText etCodeScreen;

  @NonNull
  public final AppCompatImageView ivBackScreenCode;

  @NonNull
  public final MaterialProgressBar progressBarFamily;

  @NonNull
  public final TextView subtitleConnectFamily;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLandingCode;

  private ActivityFamilyConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityFamilyConnect, @NonNull AppTextView appInstallTxt,
      @NonNull ShadowContainer container, @NonNull EditText etCodeScreen,
      @NonNull AppCompatImageView ivBackScreenCode, @NonNull MaterialProgressBar progressBarFamily,
      @NonNull TextView subtitleConnectFamily, @NonNull TextView tvError,
      @NonNull TextView tvLandingCode) {
    this.rootView = rootView;
    this.activityFamilyConnect = activityFamilyConnect;
    this.appInstallTxt = appInstallTxt;
    this.container = container;
    this.etCodeScreen = etCodeScreen;
    this.ivBackScreenCode = ivBackScreenCode;
    this.progressBarFamily = progressBarFamily;
    this.subtitleConnectFamily = subtitleConnectFamily;
    this.tvError = tvError;
    this.tvLandingCode = tvLandingCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is created without a parent
    // container to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs. The parent is still passed so that its layout parameters
    // apply, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_family_connect, parent, false);
    if (attachToParent) {
      // With attachToParent true, a non-null parent is required; passing null here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself needs no lookup. It is cast directly, so a layout whose root is not a
      // ConstraintLayout fails with ClassCastException before any child is checked.
      ConstraintLayout activityFamilyConnect = (ConstraintLayout) rootView;

      id = R.id.app_install_txt;
      // The first lookup that returns null ends the block, so only one id is reported even if
      // several views are absent.
      AppTextView appInstallTxt = ViewBindings.findChildViewById(rootView, id);
      if (appInstallTxt == null) {
        break missingId;
      }

      // This id comes from org.nordatra.auth.R, so the layout must use that package's container
      // id.
      id = org.nordatra.auth.R.id.container;
      ShadowContainer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etCodeScreen;
      EditText etCodeScreen = ViewBindings.findChildViewById(rootView, id);
      if (etCodeScreen == null) {
        break missingId;
      }

      id = R.id.ivBackScreenCode;
      AppCompatImageView ivBackScreenCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBackScreenCode == null) {
        break missingId;
      }

      id = R.id.progressBarFamily;
      MaterialProgressBar progressBarFamily = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFamily == null) {
        break missingId;
      }

      id = R.id.subtitle_connect_family;
      TextView subtitleConnectFamily = ViewBindings.findChildViewById(rootView, id);
      if (subtitleConnectFamily == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLandingCode;
      TextView tvLandingCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLandingCode == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; rootView is passed twice, as the
      // private root and as activityFamilyConnect.
      return new ActivityFamilyConnectBinding((ConstraintLayout) rootView, activityFamilyConnect,
          appInstallTxt, container, etCodeScreen, ivBackScreenCode, progressBarFamily,
          subtitleConnectFamily, tvError, tvLandingCode);
    }
    // id still holds the lookup that failed. For example, if every view through
    // subtitle_connect_family is found but tvError is not, id equals R.id.tvError and the message
    // ends with a resource name of the form package:id/tvError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
