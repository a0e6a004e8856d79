package org.nordatra.parent.sos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import org.nordatra.commonds.TextCombo;
import org.nordatra.map.view.MapContainer;
import org.nordatra.parent.sos.R;

/** The views of fragment_sos_with_live_map (the SOS map sheet: its text, map and button). */
public final class FragmentSosWithLiveMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final TextCombo textCombo;

  private FragmentSosWithLiveMapBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button, @NonNull MapContainer mapContainer, @NonNull TextCombo textCombo) {
    this.rootView = rootView;
    this.button = button;
    this.mapContainer = mapContainer;
    this.textCombo = textCombo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosWithLiveMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.textCombo;
      TextCombo textCombo = ViewBindings.findChildViewById(rootView, id);
      if (textCombo == null) {
        break missingId;
      }

      return new FragmentSosWithLiveMapBinding((FrameLayout) rootView, button, mapContainer, textCombo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
