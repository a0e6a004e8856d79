/*
 * Binds the item_route_details_stop row, a ConstraintLayout whose five children are an image view
 * named addPlace, three text views and a plain view named stub. inflate creates the row and hands
 * it to bind, which resolves the children in declared order. The binding is built only once every
 * lookup has returned a view; a miss throws an exception that names the missing id.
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

public final class ItemRouteDetailsStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here addPlace is a ShapeableImageView, and the assignment in bind enforces that class.
   */
  @NonNull
  public final ShapeableImageView addPlace;

  @NonNull
  public final MaterialTextView address;

  @NonNull
  public final MaterialTextView duration;

  @NonNull
  public final MaterialTextView interval;

  /**
   * Plain View type, so only the id matters for this lookup.
   */
  @NonNull
  public final View stub;

  /**
   * Called only from bind, after all five children are found.
   */
  private ItemRouteDetailsStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView addPlace, @NonNull MaterialTextView address,
      @NonNull MaterialTextView duration, @NonNull MaterialTextView interval, @NonNull View stub) {
    this.rootView = rootView;
    this.addPlace = addPlace;
    this.address = address;
    this.duration = duration;
    this.interval = interval;
    this.stub = stub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDetailsStopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDetailsStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does any attaching, never the inflater, and it needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_route_details_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDetailsStopBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id, so the failure path reports the right view.
    int id;
    missingId: {
      id = R.id.addPlace;
      ShapeableImageView addPlace = ViewBindings.findChildViewById(rootView, id);
      if (addPlace == null) {
        break missingId;
      }

      id = R.id.address;
      MaterialTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.duration;
      MaterialTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.interval;
      MaterialTextView interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.stub;
      View stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemRouteDetailsStopBinding((ConstraintLayout) rootView, addPlace, address,
          duration, interval, stub);
    }
    // Example: if only stub is missing, the four earlier lookups succeed, id is stub's id, and the
    // message ends in ":id/stub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
