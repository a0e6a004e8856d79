/*
 * Holds the single seconds text view of an inflated view_seconds_trial_exp layout together with
 * its LinearLayout root. Both inflate overloads inflate the layout and pass the root to bind. bind
 * returns the holder when the seconds lookup succeeds and otherwise throws with that id's resource
 * name.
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

public final class ViewSecondsTrialExpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView seconds;

  private ViewSecondsTrialExpBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView seconds) {
    this.rootView = rootView;
    this.seconds = seconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSecondsTrialExpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSecondsTrialExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, if given, supplies only LayoutParams. Attaching happens through addView, so
    // bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_seconds_trial_exp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSecondsTrialExpBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.seconds;
      AppTextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      // Any missing-view exception from bind names seconds, since it is the only required child. A
      // root that is not a LinearLayout fails at this cast instead.
      return new ViewSecondsTrialExpBinding((LinearLayout) rootView, seconds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
