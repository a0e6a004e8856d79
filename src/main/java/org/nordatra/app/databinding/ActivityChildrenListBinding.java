/*
 * Binds activity_children_list, whose CoordinatorLayout root holds a RecyclerView list, a menu
 * image button and a SwipeRefreshLayout. inflate produces the tree, and bind looks up the three
 * child ids in order, throwing on the first one that is absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityChildrenListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatImageButton menu;

  /**
   * root and rootView always refer to the same instance, both taken from one cast of the view
   * passed to bind.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityChildrenListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView list, @NonNull AppCompatImageButton menu,
      @NonNull CoordinatorLayout root, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.list = list;
    this.menu = menu;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildrenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildrenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent only supplies LayoutParams; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_children_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildrenListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The root is taken by a cast, not looked up by id, because findChildViewById searches below
      // rootView. A root that is not a CoordinatorLayout throws ClassCastException here, before
      // swipeRefresh is checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityChildrenListBinding((CoordinatorLayout) rootView, list, menu, root,
          swipeRefresh);
    }
    // Only list, menu and swipeRefresh can lead here; root has no lookup that could fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
