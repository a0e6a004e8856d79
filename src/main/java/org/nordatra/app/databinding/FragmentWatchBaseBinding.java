/*
 * Binds the watch base fragment layout, whose root is a CoordinatorLayout, and exposes two
 * children: a FrameLayout and a LinearLayout. inflate inflates the layout, optionally attaches it,
 * and hands the root to bind. bind looks up both ids in order and either returns an instance
 * holding them or throws a NullPointerException naming the first id it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentWatchBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout behaviorView;

  @NonNull
  public final LinearLayout container;

  private FragmentWatchBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout behaviorView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.behaviorView = behaviorView;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the call returns the layout root rather than parent. The root is
    // then added by hand, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_watch_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from this module's R. If the lookup finds nothing, id keeps this value and
      // the error message names it.
      id = R.id.behaviorView;
      FrameLayout behaviorView = ViewBindings.findChildViewById(rootView, id);
      if (behaviorView == null) {
        break missingId;
      }

      // This id is read from org.nordatra.auth.R rather than this module's R. It must still
      // match the id in fragment_watch_base.
      id = org.nordatra.auth.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new FragmentWatchBaseBinding((CoordinatorLayout) rootView, behaviorView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
