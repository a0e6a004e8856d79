package org.nordatra.support.operators.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import org.nordatra.commonds.TextCombo;
import org.nordatra.support.operators.R;
import org.nordatra.support.operators.common.views.ConfirmCodeView;

public final class MegafonConfirmFragmentNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout codeContainer;

  @NonNull
  public final ConfirmCodeView codeInput;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final FrameLayout resendButtonContainer;

  @NonNull
  public final TextView resendLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button secondaryActionButton;

  @NonNull
  public final TextCombo titleView;

  private MegafonConfirmFragmentNewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout codeContainer, @NonNull ConfirmCodeView codeInput, @NonNull Button confirmButton, @NonNull ProgressBar progressView, @NonNull Button resendButton, @NonNull FrameLayout resendButtonContainer, @NonNull TextView resendLabel, @NonNull NestedScrollView scrollView, @NonNull Button secondaryActionButton, @NonNull TextCombo titleView) {
    this.rootView = rootView;
    this.codeContainer = codeContainer;
    this.codeInput = codeInput;
    this.confirmButton = confirmButton;
    this.progressView = progressView;
    this.resendButton = resendButton;
    this.resendButtonContainer = resendButtonContainer;
    this.resendLabel = resendLabel;
    this.scrollView = scrollView;
    this.secondaryActionButton = secondaryActionButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegafonConfirmFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.megafon_confirm_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegafonConfirmFragmentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeContainer;
      FrameLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeInput;
      ConfirmCodeView codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.resendButton;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resendButtonContainer;
      FrameLayout resendButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (resendButtonContainer == null) {
        break missingId;
      }

      id = R.id.resendLabel;
      TextView resendLabel = ViewBindings.findChildViewById(rootView, id);
      if (resendLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryActionButton;
      Button secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextCombo titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new MegafonConfirmFragmentNewBinding((FrameLayout) rootView, codeContainer, codeInput, confirmButton, progressView, resendButton, resendButtonContainer, resendLabel, scrollView, secondaryActionButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
