/*
 * Binds the fragment_saved_card_popup layout, which has eight required views under a
 * ConstraintLayout root. Most of them are text views, and the rest are a ButtonsBlock, two image
 * views and a ShadowContainer. inflate builds the tree and forwards the root to bind. bind looks
 * up each view in a fixed order and throws on the first one missing, so a binding is either
 * complete or never created.
 */
package org.nordatra.billing.configurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.billing.configurator.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.components.ShadowContainer;

public final class FragmentSavedCardPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock buttonsSavedCardPopup;

  @NonNull
  public final ImageView iconSavedCard;

  @NonNull
  public final ShadowContainer lastCardPay;

  @NonNull
  public final AppCompatImageView pin;

  /**
   * tvSubTitleSaveCard and tvSubtitleSavedCard differ only in case and wording but map to separate
   * IDs. Both are AppCompatTextView, so the compiler will not catch it if they are swapped.
   */
  @NonNull
  public final AppCompatTextView tvSubTitleSaveCard;

  @NonNull
  public final AppCompatTextView tvSubtitleSavedCard;

  @NonNull
  public final AppCompatTextView tvTitlePopupSavedCard;

  @NonNull
  public final AppCompatTextView tvTitleSaveCard;

  /**
   * bind passes the arguments by position in this order. Because five arguments share the
   * AppCompatTextView type, reordering parameters without matching bind would quietly mix up
   * views.
   */
  private FragmentSavedCardPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock buttonsSavedCardPopup, @NonNull ImageView iconSavedCard,
      @NonNull ShadowContainer lastCardPay, @NonNull AppCompatImageView pin,
      @NonNull AppCompatTextView tvSubTitleSaveCard, @NonNull AppCompatTextView tvSubtitleSavedCard,
      @NonNull AppCompatTextView tvTitlePopupSavedCard,
      @NonNull AppCompatTextView tvTitleSaveCard) {
    this.rootView = rootView;
    this.buttonsSavedCardPopup = buttonsSavedCardPopup;
    this.iconSavedCard = iconSavedCard;
    this.lastCardPay = lastCardPay;
    this.pin = pin;
    this.tvSubTitleSaveCard = tvSubTitleSaveCard;
    this.tvSubtitleSavedCard = tvSubtitleSavedCard;
    this.tvTitlePopupSavedCard = tvTitlePopupSavedCard;
    this.tvTitleSaveCard = tvTitleSaveCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedCardPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedCardPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The attaching is done by addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_saved_card_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedCardPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order of the fields, and only the first missing view is reported. For
    // example, if both tvTitlePopupSavedCard and tvTitleSaveCard are absent, the message names
    // only tvTitlePopupSavedCard, because it is checked first.
    missingId: {
      id = R.id.buttonsSavedCardPopup;
      ButtonsBlock buttonsSavedCardPopup = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSavedCardPopup == null) {
        break missingId;
      }

      id = R.id.iconSavedCard;
      ImageView iconSavedCard = ViewBindings.findChildViewById(rootView, id);
      if (iconSavedCard == null) {
        break missingId;
      }

      id = R.id.lastCardPay;
      ShadowContainer lastCardPay = ViewBindings.findChildViewById(rootView, id);
      if (lastCardPay == null) {
        break missingId;
      }

      id = R.id.pin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.tvSubTitleSaveCard;
      AppCompatTextView tvSubTitleSaveCard = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleSaveCard == null) {
        break missingId;
      }

      id = R.id.tvSubtitleSavedCard;
      AppCompatTextView tvSubtitleSavedCard = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleSavedCard == null) {
        break missingId;
      }

      id = R.id.tvTitlePopupSavedCard;
      AppCompatTextView tvTitlePopupSavedCard = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePopupSavedCard == null) {
        break missingId;
      }

      id = R.id.tvTitleSaveCard;
      AppCompatTextView tvTitleSaveCard = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSaveCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // eight children were found.
      return new FragmentSavedCardPopupBinding((ConstraintLayout) rootView, buttonsSavedCardPopup,
          iconSavedCard, lastCardPay, pin, tvSubTitleSaveCard, tvSubtitleSavedCard,
          tvTitlePopupSavedCard, tvTitleSaveCard);
    }
    // getResourceName turns the numeric ID into its full package:id/name form, so the message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
