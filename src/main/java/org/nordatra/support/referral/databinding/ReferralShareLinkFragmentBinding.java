/*
 * Binds the referral_share_link_fragment layout, whose root is a LinearLayout, to typed fields for
 * its six required child views. Its IDs are camelCase and the field names match them directly. The
 * inflate overloads inflate the layout and pass the root to bind, and bind resolves each view by
 * ID in a set order. It returns a binding only when all six views are found; otherwise it throws
 * with the first missing ID's name.
 */
package org.nordatra.support.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.referral.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class ReferralShareLinkFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UniversalBlock blockWithShareAppLink;

  @NonNull
  public final ButtonsBlock buttonsSharedAppLink;

  @NonNull
  public final AppCompatImageView ivImageReferral;

  @NonNull
  public final AppCompatImageView pin;

  @NonNull
  public final AppCompatTextView tvSubtitleReferralAppLink;

  @NonNull
  public final AppCompatTextView tvTitleReferralAppLink;

  private ReferralShareLinkFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull UniversalBlock blockWithShareAppLink,
      @NonNull ButtonsBlock buttonsSharedAppLink, @NonNull AppCompatImageView ivImageReferral,
      @NonNull AppCompatImageView pin, @NonNull AppCompatTextView tvSubtitleReferralAppLink,
      @NonNull AppCompatTextView tvTitleReferralAppLink) {
    this.rootView = rootView;
    this.blockWithShareAppLink = blockWithShareAppLink;
    this.buttonsSharedAppLink = buttonsSharedAppLink;
    this.ivImageReferral = ivImageReferral;
    this.pin = pin;
    this.tvSubtitleReferralAppLink = tvSubtitleReferralAppLink;
    this.tvTitleReferralAppLink = tvTitleReferralAppLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralShareLinkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so any layout params on the root element are dropped during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralShareLinkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, which would return the parent. bind needs the inflated
    // root itself.
    View root = inflater.inflate(R.layout.referral_share_link_fragment, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, and it fails if parent is null while attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralShareLinkFragmentBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID, so that breaking out of the block leaves the missing one for
    // the error message.
    int id;
    // Any null lookup breaks to the exception below. Falling through to the return means all six
    // views were found.
    missingId: {
      id = R.id.blockWithShareAppLink;
      UniversalBlock blockWithShareAppLink = ViewBindings.findChildViewById(rootView, id);
      if (blockWithShareAppLink == null) {
        break missingId;
      }

      id = R.id.buttonsSharedAppLink;
      ButtonsBlock buttonsSharedAppLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSharedAppLink == null) {
        break missingId;
      }

      id = R.id.ivImageReferral;
      AppCompatImageView ivImageReferral = ViewBindings.findChildViewById(rootView, id);
      if (ivImageReferral == null) {
        break missingId;
      }

      id = R.id.pin;
      // The field and ID are simply named pin, matching the XML element's id.
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.tvSubtitleReferralAppLink;
      AppCompatTextView tvSubtitleReferralAppLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleReferralAppLink == null) {
        break missingId;
      }

      id = R.id.tvTitleReferralAppLink;
      AppCompatTextView tvTitleReferralAppLink = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReferralAppLink == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, even if every child was
      // found.
      return new ReferralShareLinkFragmentBinding((LinearLayout) rootView, blockWithShareAppLink,
          buttonsSharedAppLink, ivImageReferral, pin, tvSubtitleReferralAppLink,
          tvTitleReferralAppLink);
    }
    // Resolves the numeric ID to its package:id/entry name for the message. If several views are
    // missing, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
