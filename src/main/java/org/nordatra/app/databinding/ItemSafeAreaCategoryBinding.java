/*
 * Binds the safe-area category item, a FrameLayout root with a single category icon. inflate
 * builds the tree from item_safe_area_category and calls bind. bind requires the icon child and
 * reuses the root itself as locationCategoryRoot, so that field and getRoot return the same
 * FrameLayout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemSafeAreaCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView locationCategoryIcon;

  @NonNull
  public final FrameLayout locationCategoryRoot;

  private ItemSafeAreaCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView locationCategoryIcon,
      @NonNull FrameLayout locationCategoryRoot) {
    this.rootView = rootView;
    this.locationCategoryIcon = locationCategoryIcon;
    this.locationCategoryRoot = locationCategoryRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSafeAreaCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSafeAreaCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the addView below, which runs
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_safe_area_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSafeAreaCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is the only lookup, so the exception path can only ever report
      // location_category_icon.
      id = R.id.location_category_icon;
      AppCompatImageView locationCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationCategoryIcon == null) {
        break missingId;
      }

      // No search is done for the root, because findChildViewById looks only below rootView. The
      // root is cast directly, and a root that is not a FrameLayout fails with ClassCastException.
      FrameLayout locationCategoryRoot = (FrameLayout) rootView;

      return new ItemSafeAreaCategoryBinding((FrameLayout) rootView, locationCategoryIcon,
          locationCategoryRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
