package org.nordatra.support.operators.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import org.nordatra.support.operators.R;
import org.nordatra.tenetds.classic.FmkInputView;

public final class MegafonEnterPhoneFragmentNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final View keyboardSpace;

  @NonNull
  public final FmkInputView phoneInput;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button skipButton;

  private MegafonEnterPhoneFragmentNewBinding(@NonNull FrameLayout rootView, @NonNull View bottomSpace, @NonNull Button continueButton, @NonNull ViewStub errorStub, @NonNull Button helpButton, @NonNull View keyboardSpace, @NonNull FmkInputView phoneInput, @NonNull NestedScrollView scrollView, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.continueButton = continueButton;
    this.errorStub = errorStub;
    this.helpButton = helpButton;
    this.keyboardSpace = keyboardSpace;
    this.phoneInput = phoneInput;
    this.scrollView = scrollView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegafonEnterPhoneFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.megafon_enter_phone_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegafonEnterPhoneFragmentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.errorStub;
      ViewStub errorStub = ViewBindings.findChildViewById(rootView, id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.helpButton;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.keyboardSpace;
      View keyboardSpace = ViewBindings.findChildViewById(rootView, id);
      if (keyboardSpace == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      FmkInputView phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new MegafonEnterPhoneFragmentNewBinding((FrameLayout) rootView, bottomSpace, continueButton, errorStub, helpButton, keyboardSpace, phoneInput, scrollView, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
