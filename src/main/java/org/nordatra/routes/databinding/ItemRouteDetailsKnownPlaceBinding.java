/*
 * Binds one row of the item_route_details_known_place layout, a ConstraintLayout holding six
 * children: two image views, two plain views and two text views. inflate builds the row and passes
 * it to bind, which resolves the children in order. bind constructs the binding only when all six
 * are present; otherwise it throws, naming the first id it could not find. The fields are final,
 * so the binding stays tied to one row.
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

import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemRouteDetailsKnownPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowHead;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView time;

  /**
   * Reached only from bind, after all six lookups succeed.
   */
  private ItemRouteDetailsKnownPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowHead, @NonNull AppCompatImageView icon,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull MaterialTextView name,
      @NonNull MaterialTextView time) {
    this.rootView = rootView;
    this.arrowHead = arrowHead;
    this.icon = icon;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDetailsKnownPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDetailsKnownPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used here only for layout params; attaching, if asked for, happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_route_details_known_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDetailsKnownPlaceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can name it.
    int id;
    missingId: {
      id = R.id.arrowHead;
      // The lookup is limited to this row's children, so ids such as icon or time that appear in
      // other layouts do not interfere.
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
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ItemRouteDetailsKnownPlaceBinding((ConstraintLayout) rootView, arrowHead, icon,
          lineBottom, lineTop, name, time);
    }
    // Example: a row with every view except time reaches here with id equal to time's id, and the
    // message ends in ":id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
