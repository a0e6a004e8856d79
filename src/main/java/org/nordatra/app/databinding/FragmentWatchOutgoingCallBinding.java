/*
 * Binds the fragment_watch_outgoing_call layout to typed fields. Its root is a LinearLayout
 * holding an avatar, name and description texts, four ControlButtons, two FrameLayout containers
 * and a camera-switch image. inflate builds the tree, and bind finds the ten child views by id in
 * field order and hands them with the root to the private constructor. If any lookup returns null,
 * bind throws with the resource name of that first missing id. The layout comes from the app's R,
 * while every child id comes from another package's R class.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.watch.videocall.view.ControlButton;

/**
 * Final fields are set once, so each binding stays tied to the one tree it was built from.
 */
public final class FragmentWatchOutgoingCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ControlButton cancelCall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ControlButton muteSound;

  @NonNull
  public final ControlButton muteVideo;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ControlButton speaker;

  /**
   * surfaceContainer and surfaceWatchContainer are only exposed as FrameLayouts; nothing in this
   * class puts any view into them.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final FrameLayout surfaceWatchContainer;

  @NonNull
  public final ImageView switchCameraButton;

  /**
   * Private, so the only way to get an instance is through bind, after all ten views have been
   * found.
   */
  private FragmentWatchOutgoingCallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull ControlButton cancelCall,
      @NonNull TextView descriptionTextView, @NonNull ControlButton muteSound,
      @NonNull ControlButton muteVideo, @NonNull TextView nameTextView,
      @NonNull ControlButton speaker, @NonNull FrameLayout surfaceContainer,
      @NonNull FrameLayout surfaceWatchContainer, @NonNull ImageView switchCameraButton) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.cancelCall = cancelCall;
    this.descriptionTextView = descriptionTextView;
    this.muteSound = muteSound;
    this.muteVideo = muteVideo;
    this.nameTextView = nameTextView;
    this.speaker = speaker;
    this.surfaceContainer = surfaceContainer;
    this.surfaceWatchContainer = surfaceWatchContainer;
    this.switchCameraButton = switchCameraButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchOutgoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchOutgoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does that, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_watch_outgoing_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchOutgoingCallBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // All ten ids in this method come from the same other package's R class.
      id = ru.gdemoideti.parent.R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.cancelCall;
      ControlButton cancelCall = ViewBindings.findChildViewById(rootView, id);
      if (cancelCall == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.muteSound;
      ControlButton muteSound = ViewBindings.findChildViewById(rootView, id);
      if (muteSound == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.muteVideo;
      ControlButton muteVideo = ViewBindings.findChildViewById(rootView, id);
      if (muteVideo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.speaker;
      ControlButton speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.surfaceContainer;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.surfaceWatchContainer;
      FrameLayout surfaceWatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceWatchContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.switchCameraButton;
      ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentWatchOutgoingCallBinding((LinearLayout) rootView, avatarImageView,
          cancelCall, descriptionTextView, muteSound, muteVideo, nameTextView, speaker,
          surfaceContainer, surfaceWatchContainer, switchCameraButton);
    }
    // Reached only by a break out of the labelled block, so id holds the first id whose view was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
