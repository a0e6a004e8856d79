package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import org.nordatra.app.R;
import org.nordatra.commonds.TextCombo;

/**
 * View binding of fragment_approve_mail: the FrameLayout root and the views the screen uses.
 */
public final class FragmentApproveMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final MaterialButton sendAgainButton;

  @NonNull
  public final TextCombo textCombo;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentApproveMailBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton actionButton, @NonNull FrameLayout buttonBlock, @NonNull FrameLayout contentLayout, @NonNull MaterialButton sendAgainButton, @NonNull TextCombo textCombo, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonBlock = buttonBlock;
    this.contentLayout = contentLayout;
    this.sendAgainButton = sendAgainButton;
    this.textCombo = textCombo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApproveMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApproveMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_approve_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApproveMailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.sendAgainButton;
      MaterialButton sendAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainButton == null) {
        break missingId;
      }
      id = R.id.textCombo;
      TextCombo textCombo = ViewBindings.findChildViewById(rootView, id);
      if (textCombo == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentApproveMailBinding((FrameLayout) rootView, actionButton, buttonBlock, contentLayout, sendAgainButton, textCombo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
