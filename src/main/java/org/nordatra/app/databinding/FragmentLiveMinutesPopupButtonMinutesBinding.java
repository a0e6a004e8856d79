/*
 * Binds a live-minutes purchase button layout. Its ConstraintLayout root contains a product
 * ConstraintLayout, a title, a price, an old price with a line view, a discount label, and a
 * ConstraintLayout Group over old-price views. inflate produces the view tree and hands its root
 * to bind. bind looks up the seven children in order and returns a binding of final fields, or
 * throws a NullPointerException naming the first id it fails to find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentLiveMinutesPopupButtonMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyLiveDiscountLabel;

  @NonNull
  public final ConstraintLayout buyLiveProduct;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final Group oldPriceGroup;

  @NonNull
  public final View oldPriceLine;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private FragmentLiveMinutesPopupButtonMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyLiveDiscountLabel, @NonNull ConstraintLayout buyLiveProduct,
      @NonNull TextView oldPrice, @NonNull Group oldPriceGroup, @NonNull View oldPriceLine,
      @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.buyLiveDiscountLabel = buyLiveDiscountLabel;
    this.buyLiveProduct = buyLiveProduct;
    this.oldPrice = oldPrice;
    this.oldPriceGroup = oldPriceGroup;
    this.oldPriceLine = oldPriceLine;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonMinutesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonMinutesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the inflated ConstraintLayout as the return value that bind casts.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_minutes_popup_button_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonMinutesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only one missing id is ever
      // reported even if several are absent.
      id = R.id.buy_live_discount_label;
      TextView buyLiveDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyLiveDiscountLabel == null) {
        break missingId;
      }

      id = R.id.buyLiveProduct;
      ConstraintLayout buyLiveProduct = ViewBindings.findChildViewById(rootView, id);
      if (buyLiveProduct == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.old_price_group;
      // oldPriceGroup is a ConstraintLayout Group, a helper that applies visibility to the views
      // it references. It is bound here like any other child.
      Group oldPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceGroup == null) {
        break missingId;
      }

      id = R.id.old_price_line;
      View oldPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceLine == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // title uses org.nordatra.R while the other ids use this module's R. Both must resolve to
      // ids present in the layout.
      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeeded. The root cast requires the layout root to
      // be a ConstraintLayout.
      return new FragmentLiveMinutesPopupButtonMinutesBinding((ConstraintLayout) rootView,
          buyLiveDiscountLabel, buyLiveProduct, oldPrice, oldPriceGroup, oldPriceLine, price,
          title);
    }
    // id names the failed lookup. For example, a layout without old_price_line fails after the
    // four earlier views were found and reports old_price_line by its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
