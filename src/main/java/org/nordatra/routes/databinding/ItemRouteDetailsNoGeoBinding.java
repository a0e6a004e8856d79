/*
 * Binds the item_route_details_no_geo row, a ConstraintLayout with six children that include a
 * ShapeableImageView icon and a text view named lost. inflate creates the row, attaches it only
 * when asked, and defers to bind. bind checks each child in a fixed order and builds the binding
 * from the six found views, or throws on the first absent one. The references are final and are
 * not refreshed after binding.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemRouteDetailsNoGeoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowHead;

  /**
   * Declared as ShapeableImageView; a view with this id but of another class fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final MaterialTextView lost;

  @NonNull
  public final MaterialTextView time;

  /**
   * Stores the references exactly as bind passes them; rootView is the same object bind received.
   */
  private ItemRouteDetailsNoGeoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowHead, @NonNull ShapeableImageView icon,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull MaterialTextView lost,
      @NonNull MaterialTextView time) {
    this.rootView = rootView;
    this.arrowHead = arrowHead;
    this.icon = icon;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.lost = lost;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDetailsNoGeoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller adds the returned root wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDetailsNoGeoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here instead of by the inflater; a true value needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_route_details_no_geo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDetailsNoGeoBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; its value at a break identifies the missing view.
    int id;
    missingId: {
      id = R.id.arrowHead;
      AppCompatImageView arrowHead = ViewBindings.findChildViewById(rootView, id);
      if (arrowHead == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      // lineTop and lineBottom are checked only for presence, since any View subclass fits their
      // declared type.
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.lost;
      MaterialTextView lost = ViewBindings.findChildViewById(rootView, id);
      if (lost == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ItemRouteDetailsNoGeoBinding((ConstraintLayout) rootView, arrowHead, icon,
          lineBottom, lineTop, lost, time);
    }
    // Example: if arrowHead is missing, the very first lookup breaks, no other view is searched,
    // and the message names arrowHead's id even when other views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
