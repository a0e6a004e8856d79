/*
 * Binds the item_route_details_stops row, a ConstraintLayout with four children: an address text
 * view, an icon image and two plain views. inflate produces the row and passes its root to bind,
 * which finds the four children in order. bind constructs the binding only when none is missing,
 * and otherwise throws with the first missing id.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemRouteDetailsStopsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView address;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  /**
   * Only bind calls this, after its four lookups succeed.
   */
  private ItemRouteDetailsStopsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView address, @NonNull ShapeableImageView icon,
      @NonNull View lineBottom, @NonNull View lineTop) {
    this.rootView = rootView;
    this.address = address;
    this.icon = icon;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDetailsStopsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, leaving the caller to place the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDetailsStopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_route_details_stops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDetailsStopsBinding bind(@NonNull View rootView) {
    // Each step sets id first, so a break leaves the missing view's id here.
    int id;
    missingId: {
      id = R.id.address;
      MaterialTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      // lineBottom and lineTop are typed as View, so they need only a matching id.
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemRouteDetailsStopsBinding((ConstraintLayout) rootView, address, icon,
          lineBottom, lineTop);
    }
    // Example: with address present but icon absent, the second lookup breaks and the message
    // names icon; the two line views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
