/*
 * Binds view_subcription_banner, whose LinearLayout root holds an activate button, two
 * AppCompatImageViews and a TextView. bind checks for the four children by ID in declaration
 * order, then builds the binding. It passes the root twice, once as rootView and once as
 * subscriptionMapPageBanner, so both fields refer to the same LinearLayout. inflate creates the
 * tree and always ends in bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

@SuppressWarnings("all")
public final class ViewSubcriptionBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonMapMainSubscriptionBannerActivate;

  @NonNull
  public final AppCompatImageView imageViewMapMainSubscriptionBannerIcon;

  @NonNull
  public final AppCompatImageView imageViewMapMainSubscriptionBannerPingoImage;

  /**
   * Holds the same object as rootView; changes made through either field affect the one view.
   */
  @NonNull
  public final LinearLayout subscriptionMapPageBanner;

  @NonNull
  public final TextView textViewMapMainSubscriptionBannerText;

  private ViewSubcriptionBannerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonMapMainSubscriptionBannerActivate,
      @NonNull AppCompatImageView imageViewMapMainSubscriptionBannerIcon,
      @NonNull AppCompatImageView imageViewMapMainSubscriptionBannerPingoImage,
      @NonNull LinearLayout subscriptionMapPageBanner,
      @NonNull TextView textViewMapMainSubscriptionBannerText) {
    this.rootView = rootView;
    this.buttonMapMainSubscriptionBannerActivate = buttonMapMainSubscriptionBannerActivate;
    this.imageViewMapMainSubscriptionBannerIcon = imageViewMapMainSubscriptionBannerIcon;
    this.imageViewMapMainSubscriptionBannerPingoImage = imageViewMapMainSubscriptionBannerPingoImage;
    this.subscriptionMapPageBanner = subscriptionMapPageBanner;
    this.textViewMapMainSubscriptionBannerText = textViewMapMainSubscriptionBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubcriptionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Here the inflated root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubcriptionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned is the inflated root, since attachToRoot is false; any attach happens on
    // the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_subcription_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubcriptionBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs in this method come from two R classes; a value that does not match the layout makes
      // the lookup return null and ends in the exception below.
      id = ru.gdemoideti.parent.R.id.buttonMapMainSubscriptionBannerActivate;
      AppCompatButton buttonMapMainSubscriptionBannerActivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonMapMainSubscriptionBannerActivate == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainSubscriptionBannerIcon;
      AppCompatImageView imageViewMapMainSubscriptionBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainSubscriptionBannerIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainSubscriptionBannerPingoImage;
      AppCompatImageView imageViewMapMainSubscriptionBannerPingoImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainSubscriptionBannerPingoImage == null) {
        break missingId;
      }

      // The root layout itself is the banner view
      LinearLayout subscriptionBanner = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.textViewMapMainSubscriptionBannerText;
      // The text view is checked after the root is taken as the banner, so a missing text view
      // still fails the whole bind.
      TextView textViewMapMainSubscriptionBannerText = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainSubscriptionBannerText == null) {
        break missingId;
      }

      // This cast and the earlier one for the banner both require a LinearLayout root; otherwise
      // ClassCastException is thrown before any binding exists.
      return new ViewSubcriptionBannerBinding((LinearLayout) rootView,
          buttonMapMainSubscriptionBannerActivate, imageViewMapMainSubscriptionBannerIcon,
          imageViewMapMainSubscriptionBannerPingoImage, subscriptionBanner,
          textViewMapMainSubscriptionBannerText);
    }
    // id holds the first ID whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
