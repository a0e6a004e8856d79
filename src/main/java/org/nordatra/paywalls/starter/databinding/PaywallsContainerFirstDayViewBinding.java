/*
 * Binds the first-day container layout: a CardView root with one required FrameLayout child, found
 * by id. inflate inflates the layout and may attach it, then hands the root to bind, which either
 * returns the binding or throws.
 */
package org.nordatra.paywalls.starter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.starter.R;

public final class PaywallsContainerFirstDayViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout firstDayFragmentContainer;

  private PaywallsContainerFirstDayViewBinding(@NonNull CardView rootView,
      @NonNull FrameLayout firstDayFragmentContainer) {
    this.rootView = rootView;
    this.firstDayFragmentContainer = firstDayFragmentContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsContainerFirstDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsContainerFirstDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.paywalls_container_first_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsContainerFirstDayViewBinding bind(@NonNull View rootView) {
    // With a single required view, no labeled block is needed, and the miss is reported inline.
    int id = R.id.first_day_fragment_container;
    FrameLayout firstDayFragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (firstDayFragmentContainer == null) {
      // Example: a layout without first_day_fragment_container throws "Missing required view with
      // ID: " followed by that id's full resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a CardView.
    return new PaywallsContainerFirstDayViewBinding((CardView) rootView, firstDayFragmentContainer);
  }
}
