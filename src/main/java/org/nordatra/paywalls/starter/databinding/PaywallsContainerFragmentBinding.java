/*
 * Binds the container fragment layout, a ConstraintLayout root holding two ViewStubs for the
 * first-day and second-day views. A stub is a lazy placeholder, so neither subtree is part of the
 * hierarchy until the caller inflates that stub. bind requires both stubs to be present and
 * throws, naming the first one missing, otherwise.
 */
package org.nordatra.paywalls.starter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.starter.R;

public final class PaywallsContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the stub itself. ViewStub.inflate replaces the stub in its parent, so after that call
   * this field refers to a detached stub, and the inflated view must be taken from inflate's
   * return value.
   */
  @NonNull
  public final ViewStub paywallsFirstDay;

  @NonNull
  public final ViewStub paywallsSecondDay;

  private PaywallsContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub paywallsFirstDay, @NonNull ViewStub paywallsSecondDay) {
    this.rootView = rootView;
    this.paywallsFirstDay = paywallsFirstDay;
    this.paywallsSecondDay = paywallsSecondDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.paywalls_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Looks up paywalls_first_day and then paywalls_second_day; a missing first stub breaks out
    // before the second is searched, so the error names only the first miss.
    missingId: {
      id = R.id.paywalls_first_day;
      ViewStub paywallsFirstDay = ViewBindings.findChildViewById(rootView, id);
      if (paywallsFirstDay == null) {
        break missingId;
      }

      id = R.id.paywalls_second_day;
      ViewStub paywallsSecondDay = ViewBindings.findChildViewById(rootView, id);
      if (paywallsSecondDay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PaywallsContainerFragmentBinding((ConstraintLayout) rootView, paywallsFirstDay,
          paywallsSecondDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
