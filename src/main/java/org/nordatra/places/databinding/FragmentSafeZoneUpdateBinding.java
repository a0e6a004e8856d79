/*
 * Holds typed references to seven child views found under a CoordinatorLayout root. The static
 * bind method is the only way to get an instance. It resolves each child by ID in a fixed order
 * and either builds the binding with all seven views or throws, so a built binding never holds a
 * null reference. getRoot hands back the same root that was passed to bind.
 */
package org.nordatra.places.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.nordatra.map.view.MapContainer;
import org.nordatra.places.R;
import org.nordatra.places.presentation.view.ZoneView;

public final class FragmentSafeZoneUpdateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final MaterialButton nameButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ZoneView zoneView;

  /**
   * Private, so callers must go through bind; the progressBar argument is stored in the field
   * named progress.
   */
  private FragmentSafeZoneUpdateBinding(@NonNull CoordinatorLayout rootView, @NonNull MapContainer mapContainer,
      @NonNull MaterialButton nameButton, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull ViewSwitcher switcher,
      @NonNull MaterialToolbar toolbar, @NonNull ZoneView zoneView) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.nameButton = nameButton;
    this.progress = progressBar;
    this.saveButton = saveButton;
    this.switcher = switcher;
    this.toolbar = toolbar;
    this.zoneView = zoneView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafeZoneUpdateBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Field names differ from these IDs: name, save and zone map to nameButton, saveButton and
      // zoneView.
      id = R.id.name;
      MaterialButton nameButton = ViewBindings.findChildViewById(rootView, id);
      if (nameButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zone;
      ZoneView zoneView = ViewBindings.findChildViewById(rootView, id);
      if (zoneView == null) {
        break missingId;
      }

      return new FragmentSafeZoneUpdateBinding((CoordinatorLayout) rootView, mapContainer, nameButton, progressBar,
          saveButton, switcher, toolbar, zoneView);
    }
    // id still holds the ID of the lookup that failed. For example, if no view carries R.id.save,
    // the mapContainer, name and progress checks pass, id is R.id.save at the break, and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
