/*
 * Binds the activity_second_day_paywall_without_insurance layout, rooted at a ConstraintLayout, to
 * typed fields. inflate builds the layout and hands its root to bind. bind looks up seven children
 * by id in field-name order and throws a NullPointerException naming the first one missing. The
 * root fills both rootView and mainContainer, and no object is built unless all seven lookups
 * succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivitySecondDayPaywallWithoutInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Holds the view found under the id fragment_container; the field name is its camelCase form.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout secureLabel;

  @NonNull
  public final TextView secureText;

  @NonNull
  public final AppCompatImageView shieldIv;

  @NonNull
  public final View statusBarPadding;

  /**
   * Reached only from bind after every lookup succeeded, so arguments are stored unchecked.
   */
  private ActivitySecondDayPaywallWithoutInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView nameTv,
      @NonNull LinearLayout secureLabel, @NonNull TextView secureText,
      @NonNull AppCompatImageView shieldIv, @NonNull View statusBarPadding) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentContainer = fragmentContainer;
    this.mainContainer = mainContainer;
    this.nameTv = nameTv;
    this.secureLabel = secureLabel;
    this.secureText = secureText;
    this.shieldIv = shieldIv;
    this.statusBarPadding = statusBarPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondDayPaywallWithoutInsuranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondDayPaywallWithoutInsuranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params while the layout's
    // own root is returned for bind.
    View root = inflater.inflate(R.layout.activity_second_day_paywall_without_insurance, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondDayPaywallWithoutInsuranceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each break jumps past the return to the throw below, with id left at the lookup that failed.
    missingId: {
      // closeButton and statusBarPadding take their ids from ru.gdemoideti.parent.R. The other ids
      // come from org.nordatra.app.R.
      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root element of another type throws
      // ClassCastException here.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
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

      return new ActivitySecondDayPaywallWithoutInsuranceBinding((ConstraintLayout) rootView,
          closeButton, fragmentContainer, mainContainer, nameTv, secureLabel, secureText, shieldIv,
          statusBarPadding);
    }
    // getResourceName turns the failed id into a package:type/entry string; for a missing shieldIv
    // the message ends in shieldIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
