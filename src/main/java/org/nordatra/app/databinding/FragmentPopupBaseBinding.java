/*
 * Binds the popup base layout, a ConstraintLayout holding a pager and a bottom-sheet pin image, to
 * two typed fields. Both inflate variants delegate to bind. bind resolves the pager and then the
 * pin, and constructs the binding only when both are found; otherwise it throws with the missing
 * id's resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.popup.PopupViewPager;

public final class FragmentPopupBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PopupViewPager pager;

  @NonNull
  public final AppCompatImageView viewBottomSheetPin;

  private FragmentPopupBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull PopupViewPager pager, @NonNull AppCompatImageView viewBottomSheetPin) {
    this.rootView = rootView;
    this.pager = pager;
    this.viewBottomSheetPin = viewBottomSheetPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopupBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopupBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the ConstraintLayout root itself. Attaching happens afterwards
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_popup_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopupBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.pager;
      PopupViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        // If the pager is missing, the pin is never looked up and the error names the pager's id.
        break missingId;
      }

      id = R.id.viewBottomSheetPin;
      AppCompatImageView viewBottomSheetPin = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheetPin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentPopupBaseBinding((ConstraintLayout) rootView, pager, viewBottomSheetPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
