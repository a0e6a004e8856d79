/*
 * Binds activity_app_blocked, whose FrameLayout root hosts a single FragmentContainerView. With
 * only one child to find, bind checks it directly and throws with the child's resource name when
 * it is absent. Otherwise it returns a binding holding both views.
 */
package org.nordatra.migrate_to_ru_gmd.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.migrate_to_ru_gmd.impl.R;

public final class ActivityAppBlockedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only located here; this binding places no fragment into the container.
   */
  @NonNull
  public final FragmentContainerView appBlockedFragment;

  private ActivityAppBlockedBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView appBlockedFragment) {
    this.rootView = rootView;
    this.appBlockedFragment = appBlockedFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the FrameLayout root, not the parent, reaches bind; attaching with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_app_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBlockedBinding bind(@NonNull View rootView) {
    int id = R.id.appBlockedFragment;
    FragmentContainerView appBlockedFragment = ViewBindings.findChildViewById(rootView, id);
    if (appBlockedFragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The FrameLayout cast comes after the child check, so a missing child is reported before a
    // wrong root type.
    return new ActivityAppBlockedBinding((FrameLayout) rootView, appBlockedFragment);
  }
}
