/*
 * Binds the item_route_details_unknown_place row, a ConstraintLayout with seven children, one of
 * them a MaterialButton named addPlace. inflate creates the row, attaches it through addView only
 * when asked, and then calls bind. bind resolves the seven children in a fixed order and builds
 * the binding only from a full set, throwing on the first absent id. The fields are final and
 * refer to this one row's views.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemRouteDetailsUnknownPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton; a view with this id but of another class fails the assignment in bind
   * instead of being reported as a missing id.
   */
  @NonNull
  public final MaterialButton addPlace;

  @NonNull
  public final MaterialTextView address;

  @NonNull
  public final AppCompatImageView arrowHead;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final MaterialTextView time;

  /**
   * Reached only from bind, once all seven lookups have succeeded.
   */
  private ItemRouteDetailsUnknownPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addPlace, @NonNull MaterialTextView address,
      @NonNull AppCompatImageView arrowHead, @NonNull AppCompatImageView icon,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull MaterialTextView time) {
    this.rootView = rootView;
    this.addPlace = addPlace;
    this.address = address;
    this.arrowHead = arrowHead;
    this.icon = icon;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDetailsUnknownPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDetailsUnknownPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_route_details_unknown_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDetailsUnknownPlaceBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it holds the missing view's id.
    int id;
    missingId: {
      id = R.id.addPlace;
      MaterialButton addPlace = ViewBindings.findChildViewById(rootView, id);
      if (addPlace == null) {
        break missingId;
      }

      id = R.id.address;
      MaterialTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrowHead;
      AppCompatImageView arrowHead = ViewBindings.findChildViewById(rootView, id);
      if (arrowHead == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      // lineBottom and lineTop are plain Views, so any widget with these ids passes.
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout.
      return new ItemRouteDetailsUnknownPlaceBinding((ConstraintLayout) rootView, addPlace, address,
          arrowHead, icon, lineBottom, lineTop, time);
    }
    // Example: if addPlace through lineTop resolve and time does not, this line is reached with
    // time's id and the message ends in ":id/time". If addPlace is absent instead, only addPlace
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
