/*
 * Binds the promo page layout, a LinearLayout root with a ScaleImageView and an AppTextView. bind
 * looks up the image and then the message by id and returns a binding only when both exist.
 * Otherwise the labelled block exits and the exception names the id that was not found.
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

public final class PagePromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleImageView image;

  @NonNull
  public final AppTextView message;

  private PagePromoBinding(@NonNull LinearLayout rootView, @NonNull ScaleImageView image,
      @NonNull AppTextView message) {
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
  public static PagePromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout parameters derived from the parent. attachToParent then
    // adds the root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.page_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePromoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids come from org.nordatra.R, not from the R class that holds the layout constant.
      // They must match the ids used in page_promo.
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

      // The cast assumes the layout root is a LinearLayout; any other type throws a
      // ClassCastException.
      return new PagePromoBinding((LinearLayout) rootView, image, message);
    }
    // If the image is found but the message is not, id still equals the message id, so the
    // message's resource name appears in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
