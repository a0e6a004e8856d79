/*
 * Binds the two views of the success_buy layout, a button and an image, under a LinearLayout root.
 * inflate inflates the layout and delegates to bind, which returns an instance only when both ids
 * are found and otherwise throws, naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentEmergencyDispatchSuccessBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton goToForms;

  @NonNull
  public final AppCompatImageView mapImg;

  private FragmentEmergencyDispatchSuccessBuyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton goToForms, @NonNull AppCompatImageView mapImg) {
    this.rootView = rootView;
    this.goToForms = goToForms;
    this.mapImg = mapImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyDispatchSuccessBuyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are built for the root, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyDispatchSuccessBuyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching and then adds the root by hand, so bind receives the layout
    // root and never parent. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_emergency_dispatch_success_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyDispatchSuccessBuyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // goToForms is checked first, so when both views are absent the error names goToForms.
      id = R.id.goToForms;
      AppCompatButton goToForms = ViewBindings.findChildViewById(rootView, id);
      if (goToForms == null) {
        break missingId;
      }

      id = R.id.mapImg;
      AppCompatImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; a root of another class
      // throws ClassCastException.
      return new FragmentEmergencyDispatchSuccessBuyBinding((LinearLayout) rootView, goToForms,
          mapImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
