/*
 * Wraps the loader item of the timeline, a FrameLayout root with no bound children. inflate
 * inflates the layout and passes it to bind, which only checks for null and casts, so any view the
 * layout holds is reached only through getRoot.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.routes.R;

public final class ItemTimelineLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemTimelineLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The loader is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_timeline_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineLoaderBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException.
    return new ItemTimelineLoaderBinding((FrameLayout) rootView);
  }
}
