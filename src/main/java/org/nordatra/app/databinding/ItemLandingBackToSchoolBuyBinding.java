/*
 * Binds item_landing_back_to_school_buy, a ConstraintLayout banner with title, body, price,
 * undiscounted price, image, button container and a rounded top line. inflate creates the tree and
 * passes the root to bind, which looks up each child in a fixed order and throws a
 * NullPointerException naming the first ID that is not found. The lookups mix IDs from the
 * imported app R class and from another package's R class, so the layout has to define views under
 * both.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ItemLandingBackToSchoolBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyItem;

  @NonNull
  public final FrameLayout buttonLayout;

  /**
   * Not a child: bind sets this field to the root itself, so it and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout containerBuyBanner;

  @NonNull
  public final AppTextView contentNext;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final AppCompatImageView imageBanner;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPriceWithNoDiscount;

  @NonNull
  public final RoundedFrameLayout topItemLine;

  private ItemLandingBackToSchoolBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyItem, @NonNull FrameLayout buttonLayout,
      @NonNull ConstraintLayout containerBuyBanner, @NonNull AppTextView contentNext,
      @NonNull TextView headerTitle, @NonNull AppCompatImageView imageBanner,
      @NonNull TextView textPrice, @NonNull TextView textPriceWithNoDiscount,
      @NonNull RoundedFrameLayout topItemLine) {
    this.rootView = rootView;
    this.bodyItem = bodyItem;
    this.buttonLayout = buttonLayout;
    this.containerBuyBanner = containerBuyBanner;
    this.contentNext = contentNext;
    this.headerTitle = headerTitle;
    this.imageBanner = imageBanner;
    this.textPrice = textPrice;
    this.textPriceWithNoDiscount = textPriceWithNoDiscount;
    this.topItemLine = topItemLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLandingBackToSchoolBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLandingBackToSchoolBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root layout params suited to that parent,
    // and addView attaches only on request, so bind receives the root.
    View root = inflater.inflate(R.layout.item_landing_back_to_school_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLandingBackToSchoolBuyBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so a break leaves it pointing at the
    // missing view; e.g. if body_item and buttonLayout are found but contentNext is not, the
    // exception names contentNext.
    int id;
    missingId: {
      id = R.id.body_item;
      TextView bodyItem = ViewBindings.findChildViewById(rootView, id);
      if (bodyItem == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonLayout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The root doubles as containerBuyBanner, so this step needs no ID lookup or null check.
      ConstraintLayout containerBuyBanner = (ConstraintLayout) rootView;

      id = ru.gdemoideti.parent.R.id.contentNext;
      AppTextView contentNext = ViewBindings.findChildViewById(rootView, id);
      if (contentNext == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.image_banner;
      AppCompatImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textPriceWithNoDiscount;
      TextView textPriceWithNoDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textPriceWithNoDiscount == null) {
        break missingId;
      }

      // topItemLine is checked last, so a layout missing both it and an earlier view reports only
      // the earlier one.
      id = ru.gdemoideti.parent.R.id.top_item_line;
      RoundedFrameLayout topItemLine = ViewBindings.findChildViewById(rootView, id);
      if (topItemLine == null) {
        break missingId;
      }

      return new ItemLandingBackToSchoolBuyBinding((ConstraintLayout) rootView, bodyItem,
          buttonLayout, containerBuyBanner, contentNext, headerTitle, imageBanner, textPrice,
          textPriceWithNoDiscount, topItemLine);
    }
    // getResourceName converts the integer ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
