/*
 * Binds the referral_child_fragment layout, whose root is a LinearLayout, to typed references for
 * its six required child views. There are two ways in: the inflate overloads create the view tree
 * and pass its root to bind, or a caller passes an already inflated view straight to bind. bind
 * looks up each ID in a fixed order. It either returns a binding holding every view or throws, so
 * a returned binding never holds a null field.
 */
package org.nordatra.support.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.referral.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;
import org.nordatra.uikit.components.AppTextView;

public final class ReferralChildFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock referralChildButtons;

  @NonNull
  public final UniversalBlock referralChildConnectPhone;

  @NonNull
  public final UniversalBlock referralChildConnectWatch;

  @NonNull
  public final IconBlock referralChildIcon;

  @NonNull
  public final AppCompatImageView referralChildPin;

  @NonNull
  public final AppTextView referralChildTitle;

  private ReferralChildFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock referralChildButtons,
      @NonNull UniversalBlock referralChildConnectPhone,
      @NonNull UniversalBlock referralChildConnectWatch, @NonNull IconBlock referralChildIcon,
      @NonNull AppCompatImageView referralChildPin, @NonNull AppTextView referralChildTitle) {
    this.rootView = rootView;
    this.referralChildButtons = referralChildButtons;
    this.referralChildConnectPhone = referralChildConnectPhone;
    this.referralChildConnectWatch = referralChildConnectWatch;
    this.referralChildIcon = referralChildIcon;
    this.referralChildPin = referralChildPin;
    this.referralChildTitle = referralChildTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralChildFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout
    // attributes on the XML root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralChildFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that root layout params come from the XML. Attaching here would
    // make inflate return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.referral_child_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralChildFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that on a break it still holds the ID that was not found.
    int id;
    // Any failed lookup breaks to the error path below the block. Reaching the return means all
    // six views were found.
    missingId: {
      id = R.id.referral_child_buttons;
      ButtonsBlock referralChildButtons = ViewBindings.findChildViewById(rootView, id);
      if (referralChildButtons == null) {
        break missingId;
      }

      id = R.id.referral_child_connect_phone;
      UniversalBlock referralChildConnectPhone = ViewBindings.findChildViewById(rootView, id);
      if (referralChildConnectPhone == null) {
        break missingId;
      }

      id = R.id.referral_child_connect_watch;
      UniversalBlock referralChildConnectWatch = ViewBindings.findChildViewById(rootView, id);
      if (referralChildConnectWatch == null) {
        break missingId;
      }

      id = R.id.referral_child_icon;
      IconBlock referralChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralChildIcon == null) {
        break missingId;
      }

      id = R.id.referral_child_pin;
      AppCompatImageView referralChildPin = ViewBindings.findChildViewById(rootView, id);
      if (referralChildPin == null) {
        break missingId;
      }

      id = R.id.referral_child_title;
      AppTextView referralChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (referralChildTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, for example when given the
      // root of another layout.
      return new ReferralChildFragmentBinding((LinearLayout) rootView, referralChildButtons,
          referralChildConnectPhone, referralChildConnectWatch, referralChildIcon, referralChildPin,
          referralChildTitle);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the message
    // points at the missing XML element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
