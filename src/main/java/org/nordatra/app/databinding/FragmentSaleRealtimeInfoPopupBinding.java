/*
 * Binds a small popup layout with a LinearLayout root, a close text, a button leading to plans and
 * a map image. Both inflate variants funnel into bind. bind checks the three children in order and
 * throws with the name of the first one it cannot find; otherwise it returns a binding with all
 * three set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentSaleRealtimeInfoPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final AppCompatButton goToPlans;

  @NonNull
  public final ImageView mapImg;

  private FragmentSaleRealtimeInfoPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView close, @NonNull AppCompatButton goToPlans, @NonNull ImageView mapImg) {
    this.rootView = rootView;
    this.close = close;
    this.goToPlans = goToPlans;
    this.mapImg = mapImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaleRealtimeInfoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaleRealtimeInfoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, which bind then searches;
    // attaching, if asked for, follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sale_realtime_info_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaleRealtimeInfoPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The three ids come from three different resource classes; each lookup matches by numeric
      // id only, so the layout must carry those exact values.
      id = org.nordatra.auth.R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.goToPlans;
      AppCompatButton goToPlans = ViewBindings.findChildViewById(rootView, id);
      if (goToPlans == null) {
        break missingId;
      }

      id = R.id.mapImg;
      ImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws instead of the missing-view error.
      return new FragmentSaleRealtimeInfoPopupBinding((LinearLayout) rootView, close, goToPlans,
          mapImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
