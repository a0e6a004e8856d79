/*
 * Binds the referral_main_fragment layout, whose root is a FrameLayout, to typed fields for its
 * seven required child views, four of them UniversalBlock. Callers inflate through either inflate
 * overload, which ends in bind, or call bind on an existing view. bind checks each ID in a fixed
 * sequence and either constructs the binding with all views or throws, naming the first ID that
 * was not found.
 */
package org.nordatra.support.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.referral.R;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class ReferralMainFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UniversalBlock referralMainAddChild;

  @NonNull
  public final UniversalBlock referralMainAddParent;

  @NonNull
  public final AppCompatTextView referralMainAdditionalTitle;

  @NonNull
  public final IconBlock referralMainFamilyIconBlock;

  @NonNull
  public final AppCompatImageView referralMainPin;

  @NonNull
  public final UniversalBlock referralMainShareLink;

  @NonNull
  public final UniversalBlock referralMainShowQr;

  private ReferralMainFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull UniversalBlock referralMainAddChild,
      @NonNull UniversalBlock referralMainAddParent,
      @NonNull AppCompatTextView referralMainAdditionalTitle,
      @NonNull IconBlock referralMainFamilyIconBlock, @NonNull AppCompatImageView referralMainPin,
      @NonNull UniversalBlock referralMainShareLink, @NonNull UniversalBlock referralMainShowQr) {
    this.rootView = rootView;
    this.referralMainAddChild = referralMainAddChild;
    this.referralMainAddParent = referralMainAddParent;
    this.referralMainAdditionalTitle = referralMainAdditionalTitle;
    this.referralMainFamilyIconBlock = referralMainFamilyIconBlock;
    this.referralMainPin = referralMainPin;
    this.referralMainShareLink = referralMainShareLink;
    this.referralMainShowQr = referralMainShowQr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root element's layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, because inflating with attach true would
    // return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.referral_main_fragment, parent, false);
    if (attachToParent) {
      // Attaching manually keeps the return value fixed to the inflated root. parent must not be
      // null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralMainFragmentBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup. After a break it names the view that was missing.
    int id;
    // Each null lookup exits this block early. The constructor call at its end runs only when all
    // seven views exist.
    missingId: {
      id = R.id.referral_main_add_child;
      UniversalBlock referralMainAddChild = ViewBindings.findChildViewById(rootView, id);
      if (referralMainAddChild == null) {
        break missingId;
      }

      id = R.id.referral_main_add_parent;
      UniversalBlock referralMainAddParent = ViewBindings.findChildViewById(rootView, id);
      if (referralMainAddParent == null) {
        break missingId;
      }

      id = R.id.referral_main_additional_title;
      // The result type is inferred from this declaration. A view of another class under this ID
      // throws ClassCastException rather than counting as missing.
      AppCompatTextView referralMainAdditionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (referralMainAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.referral_main_family_icon_block;
      IconBlock referralMainFamilyIconBlock = ViewBindings.findChildViewById(rootView, id);
      if (referralMainFamilyIconBlock == null) {
        break missingId;
      }

      id = R.id.referral_main_pin;
      AppCompatImageView referralMainPin = ViewBindings.findChildViewById(rootView, id);
      if (referralMainPin == null) {
        break missingId;
      }

      id = R.id.referral_main_share_link;
      UniversalBlock referralMainShareLink = ViewBindings.findChildViewById(rootView, id);
      if (referralMainShareLink == null) {
        break missingId;
      }

      id = R.id.referral_main_show_qr;
      UniversalBlock referralMainShowQr = ViewBindings.findChildViewById(rootView, id);
      if (referralMainShowQr == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even though every child lookup
      // passed.
      return new ReferralMainFragmentBinding((FrameLayout) rootView, referralMainAddChild,
          referralMainAddParent, referralMainAdditionalTitle, referralMainFamilyIconBlock, referralMainPin,
          referralMainShareLink, referralMainShowQr);
    }
    // Converts the failing numeric ID into its package:id/entry name for the exception message.
    // Only the first absent view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
