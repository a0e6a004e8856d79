/*
 * Binds the activity_parent layout to typed fields: a custom bottom navigation bar, a content
 * ConstraintLayout, two FrameLayouts, a plain View and the CoordinatorLayout root. The inflate
 * overloads pass the freshly inflated root to bind. bind looks up each child by id in order and
 * throws a NullPointerException naming the first absent one. Otherwise it returns a binding whose
 * fields are all non-null.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.FmkBottomNavBar;

public final class ActivityParentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FmkBottomNavBar bottomNavigationView;

  @NonNull
  public final ConstraintLayout content;

  /**
   * The same object as rootView, because bind fills both from a single cast of the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutParent;

  @NonNull
  public final FrameLayout frameLayoutParentLoader;

  @NonNull
  public final FrameLayout parentMainContainer;

  @NonNull
  public final View viewParentLoader;

  private ActivityParentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FmkBottomNavBar bottomNavigationView, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout coordinatorLayoutParent,
      @NonNull FrameLayout frameLayoutParentLoader, @NonNull FrameLayout parentMainContainer,
      @NonNull View viewParentLoader) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.content = content;
    this.coordinatorLayoutParent = coordinatorLayoutParent;
    this.frameLayoutParentLoader = frameLayoutParentLoader;
    this.parentMainContainer = parentMainContainer;
    this.viewParentLoader = viewParentLoader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the new root rather than the parent. When
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it holds the id of the view that was
    // missing.
    missingId: {
      id = R.id.bottomNavigationView;
      FmkBottomNavBar bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // This id comes from the org.nordatra R class, not the app's own, so the layout's view
      // must carry that id.
      id = org.nordatra.R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This is the root itself rather than a child, so it needs no lookup or null check. The cast
      // throws ClassCastException if the layout's root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.frameLayoutParentLoader;
      FrameLayout frameLayoutParentLoader = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutParentLoader == null) {
        break missingId;
      }

      id = R.id.parentMainContainer;
      FrameLayout parentMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentMainContainer == null) {
        break missingId;
      }

      id = R.id.viewParentLoader;
      View viewParentLoader = ViewBindings.findChildViewById(rootView, id);
      if (viewParentLoader == null) {
        break missingId;
      }

      return new ActivityParentBinding((CoordinatorLayout) rootView, bottomNavigationView, content,
          coordinatorLayout, frameLayoutParentLoader, parentMainContainer, viewParentLoader);
    }
    // Example: if viewParentLoader is missing, id is still R.id.viewParentLoader, and the
    // exception message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
