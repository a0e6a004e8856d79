/*
 * Binds item_landing_secure_banner, a ConstraintLayout root with an image banner and a text view.
 * inflate creates the tree and passes the root to bind, which looks up both children and throws a
 * NullPointerException naming the first missing ID.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemLandingSecureBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final TextView text;

  private ItemLandingSecureBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView banner, @NonNull TextView text) {
    this.rootView = rootView;
    this.banner = banner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLandingSecureBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLandingSecureBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params suited to that parent;
    // addView attaches afterwards only when asked, so bind always receives the root.
    View root = inflater.inflate(R.layout.item_landing_secure_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLandingSecureBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The banner ID is from the app R class, while text uses org.nordatra.R. Both lookups must
      // succeed, and banner is checked first.
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = org.nordatra.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type fails here with
      // ClassCastException.
      return new ItemLandingSecureBannerBinding((ConstraintLayout) rootView, banner, text);
    }
    // Reached only after a break; getResourceName turns the saved id into a readable resource
    // name, e.g. the banner ID when the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
