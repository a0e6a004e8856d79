package org.nordatra.signal.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.nordatra.commonds.TextCombo;
import org.nordatra.signal.parent.R;

/**
 * Holds the views of R.layout.signal_parent_main_fragment that the loud signal's screen
 * (signal/parent/internal SignalMainFragment) binds. bind throws rather than building a partial
 * binding, so every public field is non-null.
 */
public final class SignalParentMainFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView avatarImage;
  @NonNull
  public final View closeView;
  @NonNull
  public final View helpView;
  @NonNull
  public final ImageView ivChildAvatarStub;
  @NonNull
  public final ImageView ivChildStatus;
  @NonNull
  public final ImageView ivSignalMainError;
  @NonNull
  public final View nightView;
  @NonNull
  public final View noOpView;
  @NonNull
  public final MaterialButton sendButton;
  @NonNull
  public final ImageView signalMainAnimGradient;
  @NonNull
  public final TextCombo statusText;
  @NonNull
  public final TextView topText;
  @NonNull
  public final TextView tvChildStatus;
  private SignalParentMainFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage, @NonNull View closeView, @NonNull View helpView, @NonNull ImageView ivChildAvatarStub, @NonNull ImageView ivChildStatus, @NonNull ImageView ivSignalMainError, @NonNull View nightView, @NonNull View noOpView, @NonNull MaterialButton sendButton, @NonNull ImageView signalMainAnimGradient, @NonNull TextCombo statusText, @NonNull TextView topText, @NonNull TextView tvChildStatus) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.closeView = closeView;
    this.helpView = helpView;
    this.ivChildAvatarStub = ivChildAvatarStub;
    this.ivChildStatus = ivChildStatus;
    this.ivSignalMainError = ivSignalMainError;
    this.nightView = nightView;
    this.noOpView = noOpView;
    this.sendButton = sendButton;
    this.signalMainAnimGradient = signalMainAnimGradient;
    this.statusText = statusText;
    this.topText = topText;
    this.tvChildStatus = tvChildStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignalParentMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignalParentMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signal_parent_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignalParentMainFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.closeView;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.helpView;
      View helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.ivChildAvatarStub;
      ImageView ivChildAvatarStub = ViewBindings.findChildViewById(rootView, id);
      if (ivChildAvatarStub == null) {
        break missingId;
      }

      id = R.id.ivChildStatus;
      ImageView ivChildStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivChildStatus == null) {
        break missingId;
      }

      id = R.id.ivSignalMainError;
      ImageView ivSignalMainError = ViewBindings.findChildViewById(rootView, id);
      if (ivSignalMainError == null) {
        break missingId;
      }

      id = R.id.nightView;
      View nightView = ViewBindings.findChildViewById(rootView, id);
      if (nightView == null) {
        break missingId;
      }

      id = R.id.noOpView;
      View noOpView = ViewBindings.findChildViewById(rootView, id);
      if (noOpView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.signalMainAnimGradient;
      ImageView signalMainAnimGradient = ViewBindings.findChildViewById(rootView, id);
      if (signalMainAnimGradient == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextCombo statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.tvChildStatus;
      TextView tvChildStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChildStatus == null) {
        break missingId;
      }

      return new SignalParentMainFragmentBinding((FrameLayout) rootView, avatarImage, closeView, helpView, ivChildAvatarStub, ivChildStatus, ivSignalMainError, nightView, noOpView, sendButton, signalMainAnimGradient, statusText, topText, tvChildStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
