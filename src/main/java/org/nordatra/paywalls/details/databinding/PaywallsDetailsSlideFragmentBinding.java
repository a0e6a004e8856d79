/*
 * Binds the details slide layout, whose LinearLayout root holds an image and a title text. inflate
 * inflates and may attach, then bind finds both views by id and either returns a binding holding
 * them or throws, naming the first view it could not find.
 */
package org.nordatra.paywalls.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.details.R;

public final class PaywallsDetailsSlideFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView detailsSlideImage;

  @NonNull
  public final TextView detailsSlideTitle;

  /**
   * Private, so only bind can create an instance, and only after both views are found.
   */
  private PaywallsDetailsSlideFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView detailsSlideImage, @NonNull TextView detailsSlideTitle) {
    this.rootView = rootView;
    this.detailsSlideImage = detailsSlideImage;
    this.detailsSlideTitle = detailsSlideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsDetailsSlideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsDetailsSlideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.paywalls_details_slide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsDetailsSlideFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the absent view: a missing
    // details_slide_image stops before details_slide_title is ever looked up.
    missingId: {
      id = R.id.details_slide_image;
      AppCompatImageView detailsSlideImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsSlideImage == null) {
        break missingId;
      }

      id = R.id.details_slide_title;
      TextView detailsSlideTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsSlideTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PaywallsDetailsSlideFragmentBinding((LinearLayout) rootView, detailsSlideImage,
          detailsSlideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
