/*
 * Holds typed references to the views of the promo banner item. Its CardView root contains a
 * content ConstraintLayout, an info LinearLayout, title, description and activate text views, and
 * icon and close image views. inflate creates the tree from item_promo_banner and calls bind, and
 * bind can also wrap a tree inflated elsewhere. bind resolves seven children in a fixed order and
 * stops at the first absent one, throwing a NullPointerException whose message carries that id's
 * resource name. A returned binding therefore has every field set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemPromoBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView activateTextView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleTextView;

  private ItemPromoBannerBinding(@NonNull CardView rootView, @NonNull TextView activateTextView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView descriptionTextView, @NonNull AppCompatImageView iconImageView,
      @NonNull LinearLayout infoLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.activateTextView = activateTextView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.infoLayout = infoLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false gives the inflated root layout params built for
    // parent. With a null parent, the inflater builds no layout params from the root's layout_
    // attributes.
    View root = inflater.inflate(R.layout.item_promo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one shared exit. Any break falls through to the error code after the
    // block, while a full pass returns from inside it.
    missingId: {
      // Ids come from two resource classes. contentLayout and infoLayout use the imported R, and
      // the rest use a resource class from another package.
      id = ru.gdemoideti.parent.R.id.activateTextView;
      TextView activateTextView = ViewBindings.findChildViewById(rootView, id);
      if (activateTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Example: if the layout lacked contentLayout, id would still hold R.id.contentLayout when
      // the break fires. The message would name contentLayout, even though activateTextView and
      // closeButton were already found.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to CardView. Calling bind on a view of another type fails here with
      // ClassCastException rather than with the NullPointerException below.
      return new ItemPromoBannerBinding((CardView) rootView, activateTextView, closeButton,
          contentLayout, descriptionTextView, iconImageView, infoLayout, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
