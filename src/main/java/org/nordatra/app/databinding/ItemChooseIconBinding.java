/*
 * Binds item_choose_icon, a layout made of a single image view with no children. bind treats the
 * passed view as both the root and the icon, so there is nothing to look up and no missing-id
 * path. A null argument raises a NullPointerException with message "rootView".
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ItemChooseIconBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * The same view object as rootView, exposed under its own name.
   */
  @NonNull
  public final AppCompatImageView icon;

  private ItemChooseIconBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseIconBinding bind(@NonNull View rootView) {
    // This explicit check replaces the id lookups of the other bindings, since there are no
    // children whose absence could be detected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the inflated view is not an AppCompatImageView.
    AppCompatImageView icon = (AppCompatImageView) rootView;

    return new ItemChooseIconBinding((AppCompatImageView) rootView, icon);
  }
}
