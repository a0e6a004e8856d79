package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.map.view.MapContainer;

/** Binding for correct_location_activity: the views CorrectLocationActivity binds. */
public final class CorrectLocationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View childLocationNowButton;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MapContainer mapContainerView;

  @NonNull
  public final View sendButton;

  private CorrectLocationActivityBinding(@NonNull FrameLayout rootView,
      @NonNull View childLocationNowButton, @NonNull View closeButton,
      @NonNull TextView headerTitle, @NonNull FrameLayout mapContainer,
      @NonNull MapContainer mapContainerView, @NonNull View sendButton) {
    this.rootView = rootView;
    this.childLocationNowButton = childLocationNowButton;
    this.closeButton = closeButton;
    this.headerTitle = headerTitle;
    this.mapContainer = mapContainer;
    this.mapContainerView = mapContainerView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorrectLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorrectLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.correct_location_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorrectLocationActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childLocationNowButton;
      View childLocationNowButton = ViewBindings.findChildViewById(rootView, id);
      if (childLocationNowButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapContainerView;
      MapContainer mapContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new CorrectLocationActivityBinding((FrameLayout) rootView, childLocationNowButton,
          closeButton, headerTitle, mapContainer, mapContainerView, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
