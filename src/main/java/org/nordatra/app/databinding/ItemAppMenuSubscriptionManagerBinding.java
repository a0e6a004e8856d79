/*
 * Binds the subscription-manager menu item layout, whose root is a ShadowContainer holding three
 * image views and two text views, to typed fields. A caller either inflates the layout, which
 * builds the view tree and passes it to bind, or calls bind on a tree it already holds. bind looks
 * up each child by id in a fixed order and throws NullPointerException naming the first id it
 * cannot find, so a returned binding has every field set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

/**
 * Instances come only from bind, because the constructor is private, and every view field points
 * into the tree that getRoot returns.
 */
public final class ItemAppMenuSubscriptionManagerBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final AppCompatImageView itemSubscriptionManagerArrow;

  @NonNull
  public final AppCompatImageView itemSubscriptionManagerCircle;

  @NonNull
  public final AppCompatImageView itemSubscriptionManagerImage;

  @NonNull
  public final AppCompatTextView itemSubscriptionManagerSubtitle;

  @NonNull
  public final AppCompatTextView itemSubscriptionManagerTitle;

  private ItemAppMenuSubscriptionManagerBinding(@NonNull ShadowContainer rootView,
      @NonNull AppCompatImageView itemSubscriptionManagerArrow,
      @NonNull AppCompatImageView itemSubscriptionManagerCircle,
      @NonNull AppCompatImageView itemSubscriptionManagerImage,
      @NonNull AppCompatTextView itemSubscriptionManagerSubtitle,
      @NonNull AppCompatTextView itemSubscriptionManagerTitle) {
    this.rootView = rootView;
    this.itemSubscriptionManagerArrow = itemSubscriptionManagerArrow;
    this.itemSubscriptionManagerCircle = itemSubscriptionManagerCircle;
    this.itemSubscriptionManagerImage = itemSubscriptionManagerImage;
    this.itemSubscriptionManagerSubtitle = itemSubscriptionManagerSubtitle;
    this.itemSubscriptionManagerTitle = itemSubscriptionManagerTitle;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuSubscriptionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuSubscriptionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the item's own root rather than the
    // parent, which is the view bind expects. Passing parent still lets the root's layout params
    // be built for that container. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_app_menu_subscription_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuSubscriptionManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id most recently tried, so a break leaves it naming the view that was
    // missing. For example, if the arrow is found but the circle is not, id stays at
    // item_subscription_manager_circle.
    missingId: {
      id = R.id.item_subscription_manager_arrow;
      AppCompatImageView itemSubscriptionManagerArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionManagerArrow == null) {
        break missingId;
      }

      id = R.id.item_subscription_manager_circle;
      AppCompatImageView itemSubscriptionManagerCircle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionManagerCircle == null) {
        break missingId;
      }

      id = R.id.item_subscription_manager_image;
      AppCompatImageView itemSubscriptionManagerImage = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionManagerImage == null) {
        break missingId;
      }

      id = R.id.item_subscription_manager_subtitle;
      AppCompatTextView itemSubscriptionManagerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionManagerSubtitle == null) {
        break missingId;
      }

      id = R.id.item_subscription_manager_title;
      AppCompatTextView itemSubscriptionManagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionManagerTitle == null) {
        break missingId;
      }

      // The layout's root must be a ShadowContainer, or this cast throws ClassCastException even
      // when all five children were found.
      return new ItemAppMenuSubscriptionManagerBinding((ShadowContainer) rootView,
          itemSubscriptionManagerArrow, itemSubscriptionManagerCircle, itemSubscriptionManagerImage,
          itemSubscriptionManagerSubtitle, itemSubscriptionManagerTitle);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
