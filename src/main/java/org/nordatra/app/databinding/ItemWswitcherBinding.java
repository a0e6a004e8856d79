/*
 * Binds item_wswitcher, a LinearLayout root that holds an AppSwitch with id switcher. The root is
 * exposed twice, through getRoot and through the public field root, and both refer to the same
 * object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;

public final class ItemWswitcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppSwitch switcher;

  private ItemWswitcherBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AppSwitch switcher) {
    this.rootView = rootView;
    this.root = root;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWswitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWswitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wswitcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWswitcherBinding bind(@NonNull View rootView) {
    // root is the root view cast, not a child that was looked up. This cast runs before the
    // switcher lookup, so a root of the wrong type fails with ClassCastException before any
    // missing-view error can occur.
    LinearLayout root = (LinearLayout) rootView;

    // If no view with this id is found, bind throws a NullPointerException whose message holds the
    // full resource name of switcher.
    AppSwitch switcher = ViewBindings.findChildViewById(rootView, R.id.switcher);
    if (switcher == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.switcher);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemWswitcherBinding((LinearLayout) rootView, root, switcher);
  }
}
