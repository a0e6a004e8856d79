package org.nordatra.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/** Holds the views of fragment_child_settings_removing: the two buttons and the progress over them. */
public final class FragmentChildSettingsRemovingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final FrameLayout vProgress;

  private FragmentChildSettingsRemovingBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull FrameLayout vProgress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.vProgress = vProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildSettingsRemovingBinding bind(@NonNull View rootView) {
    int id = R.id.cancelButton;
    Button cancelButton = ViewBindings.findChildViewById(rootView, id);
    if (cancelButton != null) {
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton != null) {
        id = R.id.vProgress;
        FrameLayout vProgress = ViewBindings.findChildViewById(rootView, id);
        if (vProgress != null) {
          return new FragmentChildSettingsRemovingBinding((LinearLayout) rootView, cancelButton, confirmButton, vProgress);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
