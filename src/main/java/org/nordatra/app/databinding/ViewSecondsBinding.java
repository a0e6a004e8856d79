/*
 * Holds the two text views of an inflated view_seconds layout, seconds and secondsUnit, under a
 * LinearLayout root. inflate builds the layout and delegates to bind. bind looks up both ids in
 * order and either returns the holder or throws, naming the first one it could not find.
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

public final class ViewSecondsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView seconds;

  @NonNull
  public final AppTextView secondsUnit;

  private ViewSecondsBinding(@NonNull LinearLayout rootView, @NonNull AppTextView seconds,
      @NonNull AppTextView secondsUnit) {
    this.rootView = rootView;
    this.seconds = seconds;
    this.secondsUnit = secondsUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSecondsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSecondsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off, so the returned root is the layout's own LinearLayout. The manual
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_seconds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSecondsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.seconds;
      AppTextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      // Reached only when seconds was found, so if only seconds_unit is missing, this id is the
      // one left for the error message.
      id = R.id.seconds_unit;
      AppTextView secondsUnit = ViewBindings.findChildViewById(rootView, id);
      if (secondsUnit == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or bind fails with
      // ClassCastException.
      return new ViewSecondsBinding((LinearLayout) rootView, seconds, secondsUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
