package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.app.R;

public final class DialogAfterSendCorrectLocationBinding implements ViewBinding {
  @NonNull
  private final android.widget.ScrollView rootView;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView headerImage;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView infoText;
  @NonNull
  public final android.widget.LinearLayout accurateInfoView;
  @NonNull
  public final android.widget.FrameLayout childPinContainer;
  @NonNull
  public final com.google.android.material.button.MaterialButton okButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton supportButton;

  private DialogAfterSendCorrectLocationBinding(@NonNull android.widget.ScrollView rootView, @NonNull androidx.appcompat.widget.AppCompatImageView headerImage, @NonNull com.google.android.material.textview.MaterialTextView infoText, @NonNull android.widget.LinearLayout accurateInfoView, @NonNull android.widget.FrameLayout childPinContainer, @NonNull com.google.android.material.button.MaterialButton okButton, @NonNull com.google.android.material.button.MaterialButton supportButton) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.infoText = infoText;
    this.accurateInfoView = accurateInfoView;
    this.childPinContainer = childPinContainer;
    this.okButton = okButton;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAfterSendCorrectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAfterSendCorrectLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_after_send_correct_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterSendCorrectLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerImage;
      androidx.appcompat.widget.AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }
      id = R.id.infoText;
      com.google.android.material.textview.MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.accurateInfoView;
      android.widget.LinearLayout accurateInfoView = ViewBindings.findChildViewById(rootView, id);
      if (accurateInfoView == null) {
        break missingId;
      }
      id = R.id.childPinContainer;
      android.widget.FrameLayout childPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (childPinContainer == null) {
        break missingId;
      }
      id = R.id.okButton;
      com.google.android.material.button.MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }
      id = R.id.supportButton;
      com.google.android.material.button.MaterialButton supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }
      return new DialogAfterSendCorrectLocationBinding((android.widget.ScrollView) rootView, headerImage, infoText, accurateInfoView, childPinContainer, okButton, supportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
