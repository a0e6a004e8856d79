/*
 * Binds item_dialog_category_dropdown, a layout made of one AppTextView root. bind does no child
 * lookups and returns a holder in which title and getRoot refer to that same view.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemDialogCategoryDropdownBinding implements ViewBinding {
  @NonNull
  private final AppTextView rootView;

  @NonNull
  public final AppTextView title;

  private ItemDialogCategoryDropdownBinding(@NonNull AppTextView rootView,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogCategoryDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Use the three-argument overload when the root's
    // layout params must come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogCategoryDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dialog_category_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogCategoryDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppTextView throws ClassCastException here. Null is rejected just
    // above with a NullPointerException.
    AppTextView title = (AppTextView) rootView;
    return new ItemDialogCategoryDropdownBinding((AppTextView) rootView, title);
  }
}
