/*
 * Gives typed access to the push_notification_custom_year_subscription layout: a FrameLayout root
 * holding a LinearLayout panel and a TextView title. inflate builds the tree and passes it to
 * bind. bind finds both views by the app's R ids and wraps them, or throws naming the first one
 * missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class PushNotificationCustomYearSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout pushNotificationCustomPanel;

  @NonNull
  public final TextView pushNotificationCustomTitle;

  private PushNotificationCustomYearSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout pushNotificationCustomPanel,
      @NonNull TextView pushNotificationCustomTitle) {
    this.rootView = rootView;
    this.pushNotificationCustomPanel = pushNotificationCustomPanel;
    this.pushNotificationCustomTitle = pushNotificationCustomTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationCustomYearSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationCustomYearSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached afterwards only when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.push_notification_custom_year_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationCustomYearSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups use the app's own R ids. The panel is checked before the title, so if both are
    // missing the message names the panel.
    missingId: {
      id = R.id.push_notification_custom_panel;
      LinearLayout pushNotificationCustomPanel = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationCustomPanel == null) {
        break missingId;
      }

      id = R.id.push_notification_custom_title;
      TextView pushNotificationCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationCustomTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast. A layout with another root type fails here
      // after both children were found.
      return new PushNotificationCustomYearSubscriptionBinding((FrameLayout) rootView,
          pushNotificationCustomPanel, pushNotificationCustomTitle);
    }
    // The message names the first required view not found, so a renamed id in the layout shows up
    // at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
