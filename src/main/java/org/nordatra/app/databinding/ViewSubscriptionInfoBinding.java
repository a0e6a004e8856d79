package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Binds R.layout.view_subscription_info, the subscription line that the old UI's map screen
 * includes as subscriptionInfo: its banner, image, title and description.
 */
@SuppressWarnings("all")
public final class ViewSubscriptionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout vSubscriptionBanner;

  @NonNull
  public final TextView vSubscriptionDescription;

  @NonNull
  public final ImageView vSubscriptionImage;

  @NonNull
  public final TextView vSubscriptionTitle;

  private ViewSubscriptionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout vSubscriptionBanner, @NonNull TextView vSubscriptionDescription,
      @NonNull ImageView vSubscriptionImage, @NonNull TextView vSubscriptionTitle) {
    this.rootView = rootView;
    this.vSubscriptionBanner = vSubscriptionBanner;
    this.vSubscriptionDescription = vSubscriptionDescription;
    this.vSubscriptionImage = vSubscriptionImage;
    this.vSubscriptionTitle = vSubscriptionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_subscription_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubscriptionInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vSubscriptionBanner;
      LinearLayout vSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionBanner == null) {
        break missingId;
      }

      id = R.id.vSubscriptionDescription;
      TextView vSubscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionDescription == null) {
        break missingId;
      }

      id = R.id.vSubscriptionImage;
      ImageView vSubscriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionImage == null) {
        break missingId;
      }

      id = R.id.vSubscriptionTitle;
      TextView vSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionTitle == null) {
        break missingId;
      }

      return new ViewSubscriptionInfoBinding((LinearLayout) rootView, vSubscriptionBanner,
          vSubscriptionDescription, vSubscriptionImage, vSubscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
