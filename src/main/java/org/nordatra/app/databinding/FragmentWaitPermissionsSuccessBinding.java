/*
 * Wraps the wait-permissions success layout, whose only bound view is its ConstraintLayout root,
 * so bind performs no child lookups.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class FragmentWaitPermissionsSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout waitPermissionsSuccessRoot;

  private FragmentWaitPermissionsSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout waitPermissionsSuccessRoot) {
    this.rootView = rootView;
    this.waitPermissionsSuccessRoot = waitPermissionsSuccessRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitPermissionsSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitPermissionsSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wait_permissions_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitPermissionsSuccessBinding bind(@NonNull View rootView) {
    // This explicit check is needed despite @NonNull, since the annotation is not enforced at run
    // time. A null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any other view type.
    ConstraintLayout waitPermissionsSuccessRoot = (ConstraintLayout) rootView;

    return new FragmentWaitPermissionsSuccessBinding((ConstraintLayout) rootView,
        waitPermissionsSuccessRoot);
  }
}
