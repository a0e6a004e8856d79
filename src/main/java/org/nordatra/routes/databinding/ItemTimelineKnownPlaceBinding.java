/*
 * Binds a known place card in the timeline: an icon and two text views, one for the name and one
 * for the time, under a MaterialCardView root. inflate inflates the card layout and calls bind on
 * it. bind resolves icon, name and time in that order and throws at the first one it cannot find.
 * The instance always holds all three views from one card, fixed at construction.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemTimelineKnownPlaceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView time;

  private ItemTimelineKnownPlaceBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView name,
      @NonNull MaterialTextView time) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineKnownPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineKnownPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; adding is separate and happens only on request, and it
    // fails if the parent is null.
    View root = inflater.inflate(R.layout.item_timeline_known_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineKnownPlaceBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides the reported id; for example, if icon exists but name and time are
    // both missing, the message names name and time is never searched.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemTimelineKnownPlaceBinding((MaterialCardView) rootView, icon, name, time);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
