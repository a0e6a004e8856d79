package org.nordatra.support.operators.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import org.nordatra.support.operators.common.views.ConfirmCodeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.operators.R;

public final class MegafonConfirmFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ConfirmCodeView codeView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView incorrectCodeText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button sendAgainButton;

  @NonNull
  public final TextView sendAgainTimer;

  private MegafonConfirmFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button backButton, @NonNull Button closeButton, @NonNull ConfirmCodeView codeView, @NonNull Button confirmButton, @NonNull TextView description, @NonNull TextView incorrectCodeText, @NonNull ProgressBar progress, @NonNull NestedScrollView scrollView, @NonNull Button sendAgainButton, @NonNull TextView sendAgainTimer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.codeView = codeView;
    this.confirmButton = confirmButton;
    this.description = description;
    this.incorrectCodeText = incorrectCodeText;
    this.progress = progress;
    this.scrollView = scrollView;
    this.sendAgainButton = sendAgainButton;
    this.sendAgainTimer = sendAgainTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegafonConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.megafon_confirm_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegafonConfirmFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.codeView;
      ConfirmCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.incorrectCodeText;
      TextView incorrectCodeText = ViewBindings.findChildViewById(rootView, id);
      if (incorrectCodeText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sendAgainButton;
      Button sendAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainButton == null) {
        break missingId;
      }

      id = R.id.sendAgainTimer;
      TextView sendAgainTimer = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainTimer == null) {
        break missingId;
      }

      return new MegafonConfirmFragmentBinding((FrameLayout) rootView, backButton, closeButton, codeView, confirmButton, description, incorrectCodeText, progress, scrollView, sendAgainButton, sendAgainTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
