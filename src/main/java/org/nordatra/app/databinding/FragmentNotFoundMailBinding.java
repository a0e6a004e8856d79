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
 * View binding of fragment_not_found_mail: the FrameLayout root and the views the screen uses.
 */
public final class FragmentNotFoundMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonsBlock;

  @NonNull
  public final MaterialButton changeEmailButton;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final MaterialButton onboardingButton;

  @NonNull
  public final TextCombo textCombo;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentNotFoundMailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonsBlock, @NonNull MaterialButton changeEmailButton, @NonNull FrameLayout contentContainer, @NonNull MaterialButton onboardingButton, @NonNull TextCombo textCombo, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonsBlock = buttonsBlock;
    this.changeEmailButton = changeEmailButton;
    this.contentContainer = contentContainer;
    this.onboardingButton = onboardingButton;
    this.textCombo = textCombo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotFoundMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotFoundMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_not_found_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotFoundMailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonsBlock;
      FrameLayout buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }
      id = R.id.changeEmailButton;
      MaterialButton changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.onboardingButton;
      MaterialButton onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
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
      return new FragmentNotFoundMailBinding((FrameLayout) rootView, buttonsBlock, changeEmailButton, contentContainer, onboardingButton, textCombo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
