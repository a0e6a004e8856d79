package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.nordatra.map.view.MapContainer;
import org.nordatra.routes.R;

/**
 * Holds the four views of fragment_route_details, looked up once by bind. Every field is non-null
 * because an instance is only built after all four lookups succeed.
 */
public final class FragmentRouteDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton layer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRouteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton layer, @NonNull RecyclerView list,
      @NonNull MapContainer mapContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.layer = layer;
    this.list = list;
    this.mapContainer = mapContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not parent, which is what
    // bind needs. Parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_route_details, parent, false);
    // Passing true here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was absent. When
    // several are missing, only the first in this order is reported.
    int id;
    missingId: {
      id = R.id.layer;
      FloatingActionButton layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a CoordinatorLayout.
      return new FragmentRouteDetailsBinding((CoordinatorLayout) rootView, layer, list,
          mapContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
