/*
 * Wraps one inflated fragment_route_details view tree so that callers reach its eight child views
 * through typed final fields instead of repeated lookups. Control runs through inflate, which
 * builds the tree and attaches it to a parent if asked, then through bind, which looks up each
 * child in a fixed order. A failed lookup ends binding with an exception that names the first
 * absent id. The fields are set once and never change, so the binding stays tied to the one tree
 * it was made from.
 */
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

import android.widget.ProgressBar;
import org.nordatra.map.view.MapContainer;
import org.nordatra.sharingchildgeo.presentation.SharingRouteTooltipView;
import org.nordatra.sharingchildgeo.presentation.SharingRouteView;
import org.nordatra.routes.R;

/**
 * Holds the views of fragment_route_details, looked up once by bind (the feed's route screen also
 * shares the route from it: its share button, progress, tooltip and the picture it draws). Every
 * field is non-null because an instance is only built after all lookups succeed.
 */
public final class FragmentRouteDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type narrows the ViewBinding
   * contract to CoordinatorLayout.
   */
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

  @NonNull
  public final FloatingActionButton shareButton;

  @NonNull
  public final ProgressBar shareProgress;

  @NonNull
  public final SharingRouteView sharingRouteView;

  @NonNull
  public final SharingRouteTooltipView sharingTooltip;

  /**
   * Private, so bind is the only way to build an instance; it stores the references as given and
   * does no checks of its own.
   */
  private FragmentRouteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton layer, @NonNull RecyclerView list,
      @NonNull MapContainer mapContainer, @NonNull MaterialToolbar toolbar,
      @NonNull FloatingActionButton shareButton, @NonNull ProgressBar shareProgress,
      @NonNull SharingRouteView sharingRouteView, @NonNull SharingRouteTooltipView sharingTooltip) {
    this.rootView = rootView;
    this.layer = layer;
    this.list = list;
    this.mapContainer = mapContainer;
    this.toolbar = toolbar;
    this.shareButton = shareButton;
    this.shareProgress = shareProgress;
    this.sharingRouteView = sharingRouteView;
    this.sharingTooltip = sharingTooltip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to resolve
    // against, and the view comes back detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, even when attaching, so the parent only supplies layout
    // params for the root; the addView below does the attaching. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_route_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.layer;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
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

      id = R.id.shareButton;
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareProgress;
      ProgressBar shareProgress = ViewBindings.findChildViewById(rootView, id);
      if (shareProgress == null) {
        break missingId;
      }

      id = R.id.sharingRouteView;
      SharingRouteView sharingRouteView = ViewBindings.findChildViewById(rootView, id);
      if (sharingRouteView == null) {
        break missingId;
      }

      id = R.id.sharingTooltip;
      SharingRouteTooltipView sharingTooltip = ViewBindings.findChildViewById(rootView, id);
      if (sharingTooltip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here rather than the missing-id error.
      return new FragmentRouteDetailsBinding((CoordinatorLayout) rootView, layer, list,
          mapContainer, toolbar, shareButton, shareProgress, sharingRouteView, sharingTooltip);
    }
    // Reached only by a break. Example: if layer through shareButton are found but shareProgress
    // is absent, id holds shareProgress's id and the message reads "Missing required view with ID:
    // <package>:id/shareProgress"; the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
