package org.nordatra.support.emergencycontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.emergencycontacts.R;

public final class FamilySuccessChildAddingFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final com.google.android.material.button.MaterialButton button;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  private FamilySuccessChildAddingFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.button.MaterialButton button, @NonNull com.google.android.material.button.MaterialButton closeButton) {
    this.rootView = rootView;
    this.button = button;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilySuccessChildAddingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilySuccessChildAddingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_success_child_adding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilySuccessChildAddingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      com.google.android.material.button.MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      return new FamilySuccessChildAddingFragmentBinding((android.widget.FrameLayout) rootView, button, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
