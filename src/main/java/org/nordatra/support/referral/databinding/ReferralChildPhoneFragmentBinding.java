/*
 * Binds the referral_child_phone_fragment layout, rooted in a LinearLayout, to typed fields for
 * its seven required child views. The inflate overloads inflate the layout, optionally add it to a
 * parent, and delegate to bind. bind resolves each view by ID in declaration order and builds the
 * binding only when every lookup succeeds. Otherwise it throws with the first missing ID's
 * resource name.
 */
package org.nordatra.support.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.referral.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.components.AppTextView;

public final class ReferralChildPhoneFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView referralChildPhoneAppIcon;

  @NonNull
  public final ButtonsBlock referralChildPhoneButtons;

  @NonNull
  public final AppTextView referralChildPhoneCode;

  @NonNull
  public final AppTextView referralChildPhoneCodeTime;

  @NonNull
  public final IconBlock referralChildPhoneIcon;

  @NonNull
  public final AppCompatImageView referralChildPhonePin;

  /**
   * This title is a plain TextView, while the code and code-time views are AppTextView. The XML
   * element must match or extend the declared type.
   */
  @NonNull
  public final TextView referralChildPhoneTitle;

  private ReferralChildPhoneFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView referralChildPhoneAppIcon,
      @NonNull ButtonsBlock referralChildPhoneButtons,
      @NonNull AppTextView referralChildPhoneCode, @NonNull AppTextView referralChildPhoneCodeTime,
      @NonNull IconBlock referralChildPhoneIcon, @NonNull AppCompatImageView referralChildPhonePin,
      @NonNull TextView referralChildPhoneTitle) {
    this.rootView = rootView;
    this.referralChildPhoneAppIcon = referralChildPhoneAppIcon;
    this.referralChildPhoneButtons = referralChildPhoneButtons;
    this.referralChildPhoneCode = referralChildPhoneCode;
    this.referralChildPhoneCodeTime = referralChildPhoneCodeTime;
    this.referralChildPhoneIcon = referralChildPhoneIcon;
    this.referralChildPhonePin = referralChildPhonePin;
    this.referralChildPhoneTitle = referralChildPhoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralChildPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach. Any layout params declared on the root
    // element are therefore not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralChildPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is always the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.referral_child_phone_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralChildPhoneFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so that the code after the block knows which view was
    // missing.
    int id;
    // A labeled block: each null result breaks out of it, skipping the constructor call and
    // falling through to the exception.
    missingId: {
      id = R.id.referral_child_phone_app_icon;
      // findChildViewById is generic and its result is cast unchecked at this assignment. A view
      // of the wrong class fails with ClassCastException here instead of yielding null.
      AppCompatImageView referralChildPhoneAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneAppIcon == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_buttons;
      ButtonsBlock referralChildPhoneButtons = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneButtons == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_code;
      AppTextView referralChildPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneCode == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_code_time;
      AppTextView referralChildPhoneCodeTime = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneCodeTime == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_icon;
      IconBlock referralChildPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneIcon == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_pin;
      AppCompatImageView referralChildPhonePin = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhonePin == null) {
        break missingId;
      }

      id = R.id.referral_child_phone_title;
      TextView referralChildPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPhoneTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root class throws
      // ClassCastException despite every child being found.
      return new ReferralChildPhoneFragmentBinding((LinearLayout) rootView,
          referralChildPhoneAppIcon, referralChildPhoneButtons, referralChildPhoneCode,
          referralChildPhoneCodeTime, referralChildPhoneIcon, referralChildPhonePin,
          referralChildPhoneTitle);
    }
    // Only the first missing ID in lookup order is reported. If both the pin and title views are
    // absent, the message names the pin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
