/*
 * Binds the referral_parent_fragment layout, with a LinearLayout root, to typed fields for its
 * seven required child views. Both inflate overloads inflate the layout, attach it to the parent
 * only on request, and hand the root to bind. bind finds each view by ID in a fixed order and
 * returns a fully populated binding. If any ID has no matching view, it throws, naming that ID.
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
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;
import org.nordatra.uikit.components.AppTextView;

public final class ReferralParentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView referralParentAppIcon;

  @NonNull
  public final ButtonsBlock referralParentButtons;

  @NonNull
  public final AppTextView referralParentCode;

  @NonNull
  public final IconBlock referralParentIcon;

  @NonNull
  public final UniversalBlock referralParentInfoBlock;

  @NonNull
  public final AppCompatImageView referralParentPin;

  /**
   * Declared as a plain TextView, while the code view is an AppTextView. The XML element must be
   * this class or a subclass.
   */
  @NonNull
  public final TextView referralParentTitle;

  private ReferralParentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView referralParentAppIcon,
      @NonNull ButtonsBlock referralParentButtons, @NonNull AppTextView referralParentCode,
      @NonNull IconBlock referralParentIcon, @NonNull UniversalBlock referralParentInfoBlock,
      @NonNull AppCompatImageView referralParentPin, @NonNull TextView referralParentTitle) {
    this.rootView = rootView;
    this.referralParentAppIcon = referralParentAppIcon;
    this.referralParentButtons = referralParentButtons;
    this.referralParentCode = referralParentCode;
    this.referralParentIcon = referralParentIcon;
    this.referralParentInfoBlock = referralParentInfoBlock;
    this.referralParentPin = referralParentPin;
    this.referralParentTitle = referralParentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralParentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes set on the XML root are ignored because the inflater has
    // nothing to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralParentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is always left false here so that inflate
    // returns the layout root itself.
    View root = inflater.inflate(R.layout.referral_parent_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralParentFragmentBinding bind(@NonNull View rootView) {
    // Written before every lookup, so its value after a break is the ID of the view not found.
    int id;
    // Control leaves this labeled block either by returning the binding or by breaking on the
    // first null lookup.
    missingId: {
      id = R.id.referral_parent_app_icon;
      // Lookups run in this order, and it decides which ID the exception names when several views
      // are absent.
      AppCompatImageView referralParentAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralParentAppIcon == null) {
        break missingId;
      }

      id = R.id.referral_parent_buttons;
      ButtonsBlock referralParentButtons = ViewBindings.findChildViewById(rootView, id);
      if (referralParentButtons == null) {
        break missingId;
      }

      id = R.id.referral_parent_code;
      AppTextView referralParentCode = ViewBindings.findChildViewById(rootView, id);
      if (referralParentCode == null) {
        break missingId;
      }

      id = R.id.referral_parent_icon;
      IconBlock referralParentIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralParentIcon == null) {
        break missingId;
      }

      id = R.id.referral_parent_info_block;
      UniversalBlock referralParentInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (referralParentInfoBlock == null) {
        break missingId;
      }

      id = R.id.referral_parent_pin;
      AppCompatImageView referralParentPin = ViewBindings.findChildViewById(rootView, id);
      if (referralParentPin == null) {
        break missingId;
      }

      id = R.id.referral_parent_title;
      TextView referralParentTitle = ViewBindings.findChildViewById(rootView, id);
      if (referralParentTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ReferralParentFragmentBinding((LinearLayout) rootView, referralParentAppIcon,
          referralParentButtons, referralParentCode, referralParentIcon, referralParentInfoBlock,
          referralParentPin, referralParentTitle);
    }
    // Resolves the failing ID to its package:id/entry name, so the message identifies the XML
    // element rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
