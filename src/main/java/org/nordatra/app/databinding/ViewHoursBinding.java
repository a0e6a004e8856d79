/*
 * Binds a LinearLayout holding two AppTextViews, a value view and a unit view. inflate builds the
 * layout and calls bind, which resolves hours before hours_unit and throws with the name of the
 * first id that is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ViewHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields are final and filled only through bind, so they are never null on a returned
   * binding.
   */
  @NonNull
  public final AppTextView hours;

  @NonNull
  public final AppTextView hoursUnit;

  private ViewHoursBinding(@NonNull LinearLayout rootView, @NonNull AppTextView hours,
      @NonNull AppTextView hoursUnit) {
    this.rootView = rootView;
    this.hours = hours;
    this.hoursUnit = hoursUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for the root's layout params; addView below runs only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHoursBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.hours;
      AppTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.hours_unit;
      AppTextView hoursUnit = ViewBindings.findChildViewById(rootView, id);
      if (hoursUnit == null) {
        break missingId;
      }

      // Both views were found; a root that is not a LinearLayout throws ClassCastException here.
      return new ViewHoursBinding((LinearLayout) rootView, hours, hoursUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
