package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.app.R;

public final class DialogCorrectLocationBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView childHeader;
  @NonNull
  public final android.widget.FrameLayout childPinContainer;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;
  @NonNull
  public final android.view.View contentView;
  @NonNull
  public final org.nordatra.map.view.MapContainer mapContainerView;
  @NonNull
  public final android.widget.ImageView childLocationNowButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton sendButton;
  @NonNull
  public final android.view.View topInsetView;

  private DialogCorrectLocationBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.textview.MaterialTextView childHeader, @NonNull android.widget.FrameLayout childPinContainer, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull android.view.View contentView, @NonNull org.nordatra.map.view.MapContainer mapContainerView, @NonNull android.widget.ImageView childLocationNowButton, @NonNull com.google.android.material.button.MaterialButton sendButton, @NonNull android.view.View topInsetView) {
    this.rootView = rootView;
    this.childHeader = childHeader;
    this.childPinContainer = childPinContainer;
    this.closeButton = closeButton;
    this.contentView = contentView;
    this.mapContainerView = mapContainerView;
    this.childLocationNowButton = childLocationNowButton;
    this.sendButton = sendButton;
    this.topInsetView = topInsetView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCorrectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCorrectLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_correct_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCorrectLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childHeader;
      com.google.android.material.textview.MaterialTextView childHeader = ViewBindings.findChildViewById(rootView, id);
      if (childHeader == null) {
        break missingId;
      }
      id = R.id.childPinContainer;
      android.widget.FrameLayout childPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (childPinContainer == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.contentView;
      android.view.View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.mapContainerView;
      org.nordatra.map.view.MapContainer mapContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerView == null) {
        break missingId;
      }
      id = R.id.childLocationNowButton;
      android.widget.ImageView childLocationNowButton = ViewBindings.findChildViewById(rootView, id);
      if (childLocationNowButton == null) {
        break missingId;
      }
      id = R.id.sendButton;
      com.google.android.material.button.MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.topInsetView;
      android.view.View topInsetView = ViewBindings.findChildViewById(rootView, id);
      if (topInsetView == null) {
        break missingId;
      }
      return new DialogCorrectLocationBinding((android.widget.FrameLayout) rootView, childHeader, childPinContainer, closeButton, contentView, mapContainerView, childLocationNowButton, sendButton, topInsetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
