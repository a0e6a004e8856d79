/*
 * Holds typed references to the six views of the timeline banner item layout, so callers reach
 * them without repeated id lookups. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks up each required child by id and throws at the first one it cannot find.
 * Otherwise it builds an instance whose final fields all come from one inflated tree.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.nordatra.routes.R;

public final class ItemTimelineBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat buyCard;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewPager2 images;

  @NonNull
  public final ViewPager2 pages;

  @NonNull
  public final SwitchMaterial switcher;

  @NonNull
  public final TabLayout tabs;

  private ItemTimelineBannerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat buyCard, @NonNull FrameLayout frame,
      @NonNull ViewPager2 images, @NonNull ViewPager2 pages, @NonNull SwitchMaterial switcher,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.buyCard = buyCard;
    this.frame = frame;
    this.images = images;
    this.pages = pages;
    this.switcher = switcher;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params that
    // suit it, while the real add happens below only on request; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_timeline_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first absent view;
    // for example, if buyCard and frame exist but images does not, the message names images and
    // pages, switcher and tabs are never searched.
    missingId: {
      id = R.id.buyCard;
      LinearLayoutCompat buyCard = ViewBindings.findChildViewById(rootView, id);
      if (buyCard == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.images;
      ViewPager2 images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.pages;
      ViewPager2 pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchMaterial switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here.
      return new ItemTimelineBannerBinding((LinearLayoutCompat) rootView, buyCard, frame, images,
          pages, switcher, tabs);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
