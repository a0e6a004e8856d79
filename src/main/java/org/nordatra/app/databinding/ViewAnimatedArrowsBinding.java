/*
 * Gives typed access to the big and small arrow images of the view_animated_arrows layout, whose
 * root is a ConstraintLayout. Each inflate overload inflates the layout and passes the root to
 * bind. bind looks up both images by id in order and returns a binding only when both are found.
 * Otherwise it throws, naming the first missing id. The binding holds only final references and
 * has no other state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewAnimatedArrowsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageBigArrow;

  @NonNull
  public final AppCompatImageView imageSmallArrow;

  private ViewAnimatedArrowsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageBigArrow, @NonNull AppCompatImageView imageSmallArrow) {
    this.rootView = rootView;
    this.imageBigArrow = imageBigArrow;
    this.imageSmallArrow = imageSmallArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimatedArrowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnimatedArrowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, so bind receives the
    // ConstraintLayout it casts, and parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_animated_arrows, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimatedArrowsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Both ids come from the ru.gdemoideti.parent R class, not from the org.nordatra.app R
      // used for inflating. They must match the ids in the inflated layout.
      id = ru.gdemoideti.parent.R.id.imageBigArrow;
      // The lookup is generic, so a non-AppCompatImageView under this id throws ClassCastException
      // at this assignment.
      AppCompatImageView imageBigArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageBigArrow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageSmallArrow;
      AppCompatImageView imageSmallArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageSmallArrow == null) {
        break missingId;
      }

      // Throws ClassCastException unless view_animated_arrows' root is a ConstraintLayout.
      return new ViewAnimatedArrowsBinding((ConstraintLayout) rootView, imageBigArrow,
          imageSmallArrow);
    }
    // If imageBigArrow is missing, the break leaves its id here, so the message names
    // imageBigArrow even when imageSmallArrow is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
