/*
 * Holds typed references into the dialog_map_view_manager layout: a MaterialCardView root, seven
 * MapManagerButton children, two LinearLayoutCompat groups, a divider and a text view. inflate
 * builds the tree and passes it to bind. bind resolves the eleven child ids in a fixed order and
 * constructs the object only when every one is found. The first missing id stops the lookup and
 * becomes the message of a NullPointerException. A layout edit that drops or renames any of these
 * ids therefore fails at bind time, never leaving a null field to surface later.
 */
package org.nordatra.maps.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.nordatra.maps.common.R;
import org.nordatra.map.style.manager.MapManagerButton;

public final class DialogMapViewManagerBinding implements ViewBinding {
  /**
   * Only the root is private; the children are public final fields, each set once by the private
   * constructor called from bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MapManagerButton cl2GisTile;

  @NonNull
  public final MapManagerButton clAutoViewBtn;

  @NonNull
  public final MapManagerButton clGoogleTile;

  @NonNull
  public final MapManagerButton clMapViewBtn;

  @NonNull
  public final MapManagerButton clOsmTile;

  @NonNull
  public final MapManagerButton clPetalTile;

  @NonNull
  public final MapManagerButton clSatelliteViewBtn;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat layoutMapTile;

  @NonNull
  public final LinearLayoutCompat layoutMapType;

  @NonNull
  public final AppCompatTextView textViewMapType;

  private DialogMapViewManagerBinding(@NonNull MaterialCardView rootView,
      @NonNull MapManagerButton cl2GisTile, @NonNull MapManagerButton clAutoViewBtn,
      @NonNull MapManagerButton clGoogleTile, @NonNull MapManagerButton clMapViewBtn,
      @NonNull MapManagerButton clOsmTile, @NonNull MapManagerButton clPetalTile,
      @NonNull MapManagerButton clSatelliteViewBtn, @NonNull View divider,
      @NonNull LinearLayoutCompat layoutMapTile, @NonNull LinearLayoutCompat layoutMapType,
      @NonNull AppCompatTextView textViewMapType) {
    this.rootView = rootView;
    this.cl2GisTile = cl2GisTile;
    this.clAutoViewBtn = clAutoViewBtn;
    this.clGoogleTile = clGoogleTile;
    this.clMapViewBtn = clMapViewBtn;
    this.clOsmTile = clOsmTile;
    this.clPetalTile = clPetalTile;
    this.clSatelliteViewBtn = clSatelliteViewBtn;
    this.divider = divider;
    this.layoutMapTile = layoutMapTile;
    this.layoutMapType = layoutMapType;
    this.textViewMapType = textViewMapType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapViewManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapViewManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so root is always the card itself, which bind
    // then casts; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_map_view_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapViewManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cl2GisTile;
      // findChildViewById is generic: if the view with this id is not a MapManagerButton, this
      // assignment throws ClassCastException instead of taking the missing-view path.
      MapManagerButton cl2GisTile = ViewBindings.findChildViewById(rootView, id);
      if (cl2GisTile == null) {
        break missingId;
      }

      id = R.id.clAutoViewBtn;
      MapManagerButton clAutoViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (clAutoViewBtn == null) {
        break missingId;
      }

      id = R.id.clGoogleTile;
      MapManagerButton clGoogleTile = ViewBindings.findChildViewById(rootView, id);
      if (clGoogleTile == null) {
        break missingId;
      }

      id = R.id.clMapViewBtn;
      MapManagerButton clMapViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (clMapViewBtn == null) {
        break missingId;
      }

      id = R.id.clOsmTile;
      MapManagerButton clOsmTile = ViewBindings.findChildViewById(rootView, id);
      if (clOsmTile == null) {
        break missingId;
      }

      id = R.id.clPetalTile;
      MapManagerButton clPetalTile = ViewBindings.findChildViewById(rootView, id);
      if (clPetalTile == null) {
        break missingId;
      }

      id = R.id.clSatelliteViewBtn;
      MapManagerButton clSatelliteViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (clSatelliteViewBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutMapTile;
      LinearLayoutCompat layoutMapTile = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapTile == null) {
        break missingId;
      }

      id = R.id.layoutMapType;
      LinearLayoutCompat layoutMapType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapType == null) {
        break missingId;
      }

      id = R.id.textViewMapType;
      AppCompatTextView textViewMapType = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapType == null) {
        break missingId;
      }

      // The card cast is deferred until all eleven lookups pass, so a missing child is reported
      // before a wrong root type would be.
      return new DialogMapViewManagerBinding((MaterialCardView) rootView, cl2GisTile, clAutoViewBtn,
          clGoogleTile, clMapViewBtn, clOsmTile, clPetalTile, clSatelliteViewBtn, divider,
          layoutMapTile, layoutMapType, textViewMapType);
    }
    // id still holds the value set just before the failing lookup; with the order above, a layout
    // missing both divider and textViewMapType reports divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
