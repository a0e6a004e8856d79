/*
 * Binds the fragment_watch_incoming_call layout: fifteen child views under a LinearLayout root.
 * They are six ControlButton instances, two ImageViews, two TextViews, three plain View separators
 * and two FrameLayout containers, each kept in a final public field. inflate builds the view tree
 * and hands its root to bind. bind finds each child in a fixed order and throws on the first one
 * it cannot find. Because of this, a returned binding always has all sixteen references set, root
 * included.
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

public final class FragmentWatchIncomingCallBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot, which returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ControlButton answerCall;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ControlButton cancelCall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ControlButton dismissCall;

  @NonNull
  public final ControlButton muteSound;

  @NonNull
  public final ControlButton muteVideo;

  @NonNull
  public final TextView nameTextView;

  /**
   * The separators are bound as plain View, so only View methods such as visibility changes are
   * available without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final ControlButton speaker;

  /**
   * The two containers are only bound here; nothing in this class adds or removes their children.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final FrameLayout surfaceWatchContainer;

  @NonNull
  public final ImageView switchCameraButton;

  /**
   * Private, so callers get instances only from bind, which has already checked every argument
   * against null.
   */
  private FragmentWatchIncomingCallBinding(@NonNull LinearLayout rootView,
      @NonNull ControlButton answerCall, @NonNull ImageView avatarImageView,
      @NonNull ControlButton cancelCall, @NonNull TextView descriptionTextView,
      @NonNull ControlButton dismissCall, @NonNull ControlButton muteSound,
      @NonNull ControlButton muteVideo, @NonNull TextView nameTextView,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull ControlButton speaker, @NonNull FrameLayout surfaceContainer,
      @NonNull FrameLayout surfaceWatchContainer, @NonNull ImageView switchCameraButton) {
    this.rootView = rootView;
    this.answerCall = answerCall;
    this.avatarImageView = avatarImageView;
    this.cancelCall = cancelCall;
    this.descriptionTextView = descriptionTextView;
    this.dismissCall = dismissCall;
    this.muteSound = muteSound;
    this.muteVideo = muteVideo;
    this.nameTextView = nameTextView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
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
  public static FragmentWatchIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching. The root then has no
    // layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose. Passing true would make inflate return the parent instead
    // of the layout root that bind expects. Passing the parent still lets the root get layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_watch_incoming_call, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchIncomingCallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The label marks the block that the break statements leave. Control falls to the error path
    // after it only when a lookup failed, since the success path returns from inside.
    missingId: {
      // Every id here is read from ru.gdemoideti.parent.R, while the layout itself is read from
      // org.nordatra.app.R. Both must describe the same layout for the lookups to succeed.
      id = ru.gdemoideti.parent.R.id.answerCall;
      // findChildViewById searches below rootView and returns null when no view has the id. A view
      // with the id but an unrelated class ends in ClassCastException at this assignment instead.
      ControlButton answerCall = ViewBindings.findChildViewById(rootView, id);
      if (answerCall == null) {
        break missingId;
      }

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

      id = ru.gdemoideti.parent.R.id.dismissCall;
      ControlButton dismissCall = ViewBindings.findChildViewById(rootView, id);
      if (dismissCall == null) {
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

      // Lookups run in field order. If several views are missing, only the first in this sequence
      // is reported; for example, with nameTextView and separator2 both absent the message names
      // nameTextView.
      id = ru.gdemoideti.parent.R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentWatchIncomingCallBinding((LinearLayout) rootView, answerCall, avatarImageView,
          cancelCall, descriptionTextView, dismissCall, muteSound, muteVideo, nameTextView,
          separator1, separator2, separator3, speaker, surfaceContainer, surfaceWatchContainer,
          switchCameraButton);
    }
    // id still holds the failed lookup's id because each id is stored before its lookup.
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
