/*
 * Binds the activity_web_paywall layout: a FrameLayout root, exposed through both getRoot and the
 * root field, plus a FrameLayout looked up by the container ID. bind performs the one lookup and
 * throws if it fails, so a returned binding always has a non-null container.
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

public final class ActivityWebPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout root;

  private ActivityWebPaywallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.container = container;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebPaywallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container ID is taken from the org.nordatra.auth R class. The layout must use that
      // same ID for the lookup to succeed.
      id = org.nordatra.auth.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // root and rootView end up as the same FrameLayout instance. A root of another type throws
      // ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      return new ActivityWebPaywallBinding((FrameLayout) rootView, container, root);
    }
    // Only reached through the break above, so id still holds the container ID and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
