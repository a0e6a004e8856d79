/*
 * Binds the fragment_buy_minutes_popup layout, whose root must be a LinearLayout, to typed fields.
 * inflate builds the tree from that layout, adds it to a parent if asked, and passes the root to
 * bind. bind must find a ViewStub for a discount block, a product list container and a pin image
 * before it builds the binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentBuyMinutesPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub as found at bind time. A ViewStub removes itself from its parent when inflated,
   * so after that this field points to a detached stub.
   */
  @NonNull
  public final ViewStub buyMinutesPopupDiscountStub;

  @NonNull
  public final LinearLayout liveMinutesProducts;

  @NonNull
  public final AppCompatImageView pin;

  private FragmentBuyMinutesPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub buyMinutesPopupDiscountStub, @NonNull LinearLayout liveMinutesProducts,
      @NonNull AppCompatImageView pin) {
    this.rootView = rootView;
    this.buyMinutesPopupDiscountStub = buyMinutesPopupDiscountStub;
    this.liveMinutesProducts = liveMinutesProducts;
    this.pin = pin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyMinutesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyMinutesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root and not the parent. An attach
    // request with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_buy_minutes_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyMinutesPopupBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The stub is found by its own id, so this lookup works only while the stub has not yet been
      // inflated and replaced in the tree.
      id = R.id.buy_minutes_popup_discount_stub;
      ViewStub buyMinutesPopupDiscountStub = ViewBindings.findChildViewById(rootView, id);
      if (buyMinutesPopupDiscountStub == null) {
        break missingId;
      }

      // This constant comes from another R class than the layout; the lookup compares values only,
      // so it must equal this layout's id.
      id = ru.gdemoideti.parent.R.id.liveMinutesProducts;
      LinearLayout liveMinutesProducts = ViewBindings.findChildViewById(rootView, id);
      if (liveMinutesProducts == null) {
        break missingId;
      }

      id = R.id.pin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new FragmentBuyMinutesPopupBinding((LinearLayout) rootView, buyMinutesPopupDiscountStub,
          liveMinutesProducts, pin);
    }
    // Only a break reaches this line, and id then names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
