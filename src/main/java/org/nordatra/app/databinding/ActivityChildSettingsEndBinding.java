/*
 * Wraps the layout activity_child_settings_end, whose ConstraintLayout root holds one AppButton,
 * goToMapButton. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * existing view to bind. Both paths end in bind, which looks up the button and throws at once if
 * it is absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;

public final class ActivityChildSettingsEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppButton goToMapButton;

  private ActivityChildSettingsEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppButton goToMapButton) {
    this.rootView = rootView;
    this.goToMapButton = goToMapButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildSettingsEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildSettingsEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only supplies layout
    // parameters and attaching happens below; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_child_settings_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildSettingsEndBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goToMapButton;
      AppButton goToMapButton = ViewBindings.findChildViewById(rootView, id);
      if (goToMapButton == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after the button lookup has passed.
      return new ActivityChildSettingsEndBinding((ConstraintLayout) rootView, goToMapButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
