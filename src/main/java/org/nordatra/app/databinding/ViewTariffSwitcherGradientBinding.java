/*
 * Binds view_tariff_switcher_gradient, whose root is a single ImageView with no children to look
 * up, so the binding only holds and returns that root.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

@SuppressWarnings("all")
public final class ViewTariffSwitcherGradientBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewTariffSwitcherGradientBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTariffSwitcherGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTariffSwitcherGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_tariff_switcher_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTariffSwitcherGradientBinding bind(@NonNull View rootView) {
    // With no child lookups, a null rootView is the only failure checked explicitly; a root that
    // is not an ImageView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewTariffSwitcherGradientBinding((ImageView) rootView);
  }
}
