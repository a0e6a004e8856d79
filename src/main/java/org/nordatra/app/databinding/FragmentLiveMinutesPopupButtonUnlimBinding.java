/*
 * Binds the fragment_live_minutes_popup_button_unlim layout, whose ConstraintLayout root also
 * serves as the buyLiveProduct view and holds a price and a title. inflate creates the tree and
 * calls bind. bind looks up price and then title and throws a NullPointerException naming the
 * first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentLiveMinutesPopupButtonUnlimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buyLiveProduct;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private FragmentLiveMinutesPopupButtonUnlimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buyLiveProduct, @NonNull TextView price,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buyLiveProduct = buyLiveProduct;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonUnlimBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonUnlimBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the unattached root lets bind use it as both the root and buyLiveProduct. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_minutes_popup_button_unlim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveMinutesPopupButtonUnlimBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is the buyLiveProduct view, so it is cast rather than looked up, because
      // findChildViewById searches only below rootView. A root of another type throws
      // ClassCastException before any lookup runs.
      ConstraintLayout buyLiveProduct = (ConstraintLayout) rootView;

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentLiveMinutesPopupButtonUnlimBinding((ConstraintLayout) rootView,
          buyLiveProduct, price, title);
    }
    // Only the price or title lookup can break here, so id is one of those two ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
