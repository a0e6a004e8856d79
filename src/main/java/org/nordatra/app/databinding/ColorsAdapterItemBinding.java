/*
 * Binds one item of the colors_adapter_item layout: a FrameLayout root holding a single
 * ColorSelector. inflate creates the tree, optionally attaches it, and calls bind. bind resolves
 * the selector and throws with its resource name if it is absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.ColorSelector;

public final class ColorsAdapterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id among the root's descendants; it is the only view besides the root that the
   * binding exposes.
   */
  @NonNull
  public final ColorSelector colorSelector;

  private ColorsAdapterItemBinding(@NonNull FrameLayout rootView,
      @NonNull ColorSelector colorSelector) {
    this.rootView = rootView;
    this.colorSelector = colorSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorsAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only supplies layout params; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.colors_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorsAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.colorSelector;
      ColorSelector colorSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSelector == null) {
        break missingId;
      }

      // The root is cast, not looked up; a layout whose root is not a FrameLayout throws
      // ClassCastException.
      return new ColorsAdapterItemBinding((FrameLayout) rootView, colorSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
