/*
 * Binds a divider row whose layout has no child views to look up, so the binding holds only the
 * root View. inflate inflates the layout and passes it to bind, which just wraps the view.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ItemAppMenuDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemAppMenuDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; addView attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_app_menu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuDividerBinding bind(@NonNull View rootView) {
    // This null test is the only check in bind; there are no ids to resolve and no cast, so a root
    // View of any type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAppMenuDividerBinding(rootView);
  }
}
