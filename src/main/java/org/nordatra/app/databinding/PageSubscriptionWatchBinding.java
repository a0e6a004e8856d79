/*
 * Gives typed access to the page_subscription_watch layout: a LinearLayout root holding a
 * ScaleImageView and a message text view. inflate builds the tree and passes it to bind, which
 * finds both children by id or throws naming the first one missing.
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
import org.nordatra.app.views.ScaleImageView;
import org.nordatra.uikit.components.AppTextView;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class PageSubscriptionWatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleImageView image;

  @NonNull
  public final AppTextView message;

  private PageSubscriptionWatchBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleImageView image, @NonNull AppTextView message) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSubscriptionWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSubscriptionWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is added afterwards only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.page_subscription_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSubscriptionWatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids come from the other R class, not the app's own; they must match the ids written
      // in the layout, or bind fails.
      id = org.nordatra.R.id.image;
      ScaleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = org.nordatra.R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The image lookup is declared as ScaleImageView, so the view under that id must be of that
      // type. The root must be a LinearLayout for the cast.
      return new PageSubscriptionWatchBinding((LinearLayout) rootView, image, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
