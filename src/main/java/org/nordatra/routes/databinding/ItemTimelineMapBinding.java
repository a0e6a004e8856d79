/*
 * Binds the map card of the timeline, whose root is a MaterialCardView holding a MapContainer,
 * title, subtitle and info texts, two event texts in an events row, icons, a divider and an
 * add-place button. Both inflate overloads inflate the card layout and pass it to bind. bind
 * resolves twelve children by id in a fixed order and throws at the first absent one. The root
 * view is stored twice, as rootView and as card, so both fields hold the same card.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.map.view.MapContainer;
import org.nordatra.routes.R;

public final class ItemTimelineMapBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field below is filled once in the constructor from the matching lookup in bind.
   */
  @NonNull
  public final MaterialButton addPlace;

  /**
   * The same object as rootView, not a child card.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialTextView event1;

  @NonNull
  public final MaterialTextView event2;

  @NonNull
  public final LinearLayoutCompat events;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatImageView iconUnknown;

  @NonNull
  public final MaterialTextView info;

  /**
   * Holds the view found under R.id.layout; the field name differs from the id, so this field is
   * the one to search for when that id changes.
   */
  @NonNull
  public final LinearLayoutCompat layout_2;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final MaterialTextView subTitle;

  @NonNull
  public final MaterialTextView title;

  private ItemTimelineMapBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton addPlace, @NonNull MaterialCardView card,
      @NonNull MaterialDivider divider, @NonNull MaterialTextView event1,
      @NonNull MaterialTextView event2, @NonNull LinearLayoutCompat events,
      @NonNull ShapeableImageView icon, @NonNull AppCompatImageView iconUnknown,
      @NonNull MaterialTextView info, @NonNull LinearLayoutCompat layout, @NonNull MapContainer mapContainer,
      @NonNull MaterialTextView subTitle, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.addPlace = addPlace;
    this.card = card;
    this.divider = divider;
    this.event1 = event1;
    this.event2 = event2;
    this.events = events;
    this.icon = icon;
    this.iconUnknown = iconUnknown;
    this.info = info;
    // The constructor parameter named layout is stored in layout_2.
    this.layout_2 = layout;
    this.mapContainer = mapContainer;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the card detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView runs only when attachToParent is true,
    // and a null parent then fails.
    View root = inflater.inflate(R.layout.item_timeline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineMapBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, so the thrown message names only that
    // id; for example, with everything present except iconUnknown, the message names iconUnknown,
    // and info through title are not searched.
    missingId: {
      id = R.id.addPlace;
      MaterialButton addPlace = ViewBindings.findChildViewById(rootView, id);
      if (addPlace == null) {
        break missingId;
      }

      // card is the root itself, not a lookup, so no id is checked for it. Because this cast runs
      // after the addPlace lookup, a missing addPlace is reported before a root of the wrong type
      // would throw ClassCastException here.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event1;
      MaterialTextView event1 = ViewBindings.findChildViewById(rootView, id);
      if (event1 == null) {
        break missingId;
      }

      id = R.id.event2;
      MaterialTextView event2 = ViewBindings.findChildViewById(rootView, id);
      if (event2 == null) {
        break missingId;
      }

      id = R.id.events;
      LinearLayoutCompat events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconUnknown;
      AppCompatImageView iconUnknown = ViewBindings.findChildViewById(rootView, id);
      if (iconUnknown == null) {
        break missingId;
      }

      id = R.id.info;
      MaterialTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayoutCompat layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      MaterialTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // card is passed as both rootView and card, which is why the two fields are the same object.
      return new ItemTimelineMapBinding(card, addPlace, card, divider, event1, event2, events, icon,
          iconUnknown, info, layout, mapContainer, subTitle, title);
    }
    // id still holds the lookup that failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
