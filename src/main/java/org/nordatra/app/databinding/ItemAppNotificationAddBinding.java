/*
 * Binds the add-notification item layout, whose only view is an AppTextView that is also the root,
 * so bind needs no child lookup.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationAddBinding implements ViewBinding {
  @NonNull
  private final AppTextView rootView;

  /**
   * This is the same object as rootView, since the root is the layout's only view.
   */
  @NonNull
  public final AppTextView tvAddNotification;

  private ItemAppNotificationAddBinding(@NonNull AppTextView rootView,
      @NonNull AppTextView tvAddNotification) {
    this.rootView = rootView;
    this.tvAddNotification = tvAddNotification;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_notification_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationAddBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a binding holding null views would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppTextView throws ClassCastException here.
    AppTextView tvAddNotification = (AppTextView) rootView;

    return new ItemAppNotificationAddBinding((AppTextView) rootView, tvAddNotification);
  }
}
