/*
 * Wraps view_stub_buy_minutes_discount, a LinearLayout holding a title, a description and an
 * IconBlock. inflate builds the tree, and bind resolves the three children by ID in a fixed order,
 * failing on the first one absent. The resulting binding gives typed access to them through final
 * fields.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

@SuppressWarnings("all")
public final class ViewStubBuyMinutesDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other child fields, this is set once in the constructor and is non-null whenever bind
   * returns.
   */
  @NonNull
  public final AppCompatTextView buyMinutesDiscountDescription;

  @NonNull
  public final IconBlock buyMinutesDiscountIcon;

  @NonNull
  public final AppCompatTextView buyMinutesDiscountTitle;

  private ViewStubBuyMinutesDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView buyMinutesDiscountDescription,
      @NonNull IconBlock buyMinutesDiscountIcon, @NonNull AppCompatTextView buyMinutesDiscountTitle) {
    this.rootView = rootView;
    this.buyMinutesDiscountDescription = buyMinutesDiscountDescription;
    this.buyMinutesDiscountIcon = buyMinutesDiscountIcon;
    this.buyMinutesDiscountTitle = buyMinutesDiscountTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubBuyMinutesDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params; the caller decides
    // where to add getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubBuyMinutesDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_stub_buy_minutes_discount, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubBuyMinutesDiscountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which ID the error names when several are absent:
      // description first, then icon, then title.
      id = R.id.buy_minutes_discount_description;
      AppCompatTextView buyMinutesDiscountDescription = ViewBindings.findChildViewById(rootView, id);
      if (buyMinutesDiscountDescription == null) {
        break missingId;
      }

      id = R.id.buy_minutes_discount_icon;
      IconBlock buyMinutesDiscountIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyMinutesDiscountIcon == null) {
        break missingId;
      }

      id = R.id.buy_minutes_discount_title;
      AppCompatTextView buyMinutesDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyMinutesDiscountTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or the cast throws ClassCastException.
      return new ViewStubBuyMinutesDiscountBinding((LinearLayout) rootView,
          buyMinutesDiscountDescription, buyMinutesDiscountIcon, buyMinutesDiscountTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
