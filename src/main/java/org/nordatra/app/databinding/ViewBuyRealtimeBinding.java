package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Binds R.layout.view_buy_realtime, the realtime points' switch that the new UI's map screen
 * includes as buyRealtime.
 */
@SuppressWarnings("all")
public final class ViewBuyRealtimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat buyRealTimeSwitch;

  private ViewBuyRealtimeBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat buyRealTimeSwitch) {
    this.rootView = rootView;
    this.buyRealTimeSwitch = buyRealTimeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBuyRealtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_buy_realtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBuyRealtimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buyRealTimeSwitch;
      SwitchCompat buyRealTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (buyRealTimeSwitch == null) {
        break missingId;
      }
      return new ViewBuyRealtimeBinding((LinearLayout) rootView, buyRealTimeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
