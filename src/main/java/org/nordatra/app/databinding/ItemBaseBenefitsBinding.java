/*
 * Binds the item_base_benefits layout, rooted in a LinearLayout, to an image view and a text view.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up both children
 * by their ids from the app module's own R and returns a binding only when both exist. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package org.nordatra.app.databinding;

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

import org.nordatra.app.R;

public final class ItemBaseBenefitsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind fills it by casting the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemImg;

  @NonNull
  public final TextView itemTextPremium;

  private ItemBaseBenefitsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemImg, @NonNull TextView itemTextPremium) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.itemTextPremium = itemTextPremium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root reaches bind. A true attachToParent requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_base_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseBenefitsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Field names are the camel-case form of the underscore resource ids item_img and
      // item_text_premium.
      id = R.id.item_img;
      AppCompatImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }
      id = R.id.item_text_premium;
      TextView itemTextPremium = ViewBindings.findChildViewById(rootView, id);
      if (itemTextPremium == null) {
        break missingId;
      }
      // The cast throws a ClassCastException if the layout root is not a LinearLayout.
      return new ItemBaseBenefitsBinding((LinearLayout) rootView, itemImg, itemTextPremium);
    }
    // Reached only by a break, with id holding the child that failed; item_img is checked first,
    // so it is named when both are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
