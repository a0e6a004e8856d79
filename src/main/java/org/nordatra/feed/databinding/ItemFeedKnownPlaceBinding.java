package org.nordatra.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_known_place: a stay at one of the child's places: its icon, name, time and the button that turns on its notifications. */
public final class ItemFeedKnownPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final MaterialButton turnOnNotifications;

  private ItemFeedKnownPlaceBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon, @NonNull MaterialTextView name, @NonNull MaterialTextView time, @NonNull MaterialButton turnOnNotifications) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.time = time;
    this.turnOnNotifications = turnOnNotifications;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedKnownPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_known_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedKnownPlaceBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) return missing(rootView, id);
    id = R.id.name;
    MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) return missing(rootView, id);
    id = R.id.time;
    MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
    if (time == null) return missing(rootView, id);
    id = R.id.turnOnNotifications;
    MaterialButton turnOnNotifications = ViewBindings.findChildViewById(rootView, id);
    if (turnOnNotifications == null) return missing(rootView, id);
    return new ItemFeedKnownPlaceBinding((LinearLayoutCompat) rootView, icon, name, time, turnOnNotifications);
  }

  private static ItemFeedKnownPlaceBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
