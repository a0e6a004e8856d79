/*
 * Binds item_icons_pager, a layout whose root GridLayout is also exposed as iconsGridLayout. bind
 * skips ID lookups and wraps the root, so getRoot and the field return one object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ItemIconsPagerBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GridLayout iconsGridLayout;

  private ItemIconsPagerBinding(@NonNull GridLayout rootView,
      @NonNull GridLayout iconsGridLayout) {
    this.rootView = rootView;
    this.iconsGridLayout = iconsGridLayout;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind gets the GridLayout root rather than
    // the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_icons_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconsPagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a GridLayout makes this cast throw ClassCastException.
    GridLayout iconsGridLayout = (GridLayout) rootView;

    return new ItemIconsPagerBinding((GridLayout) rootView, iconsGridLayout);
  }
}
