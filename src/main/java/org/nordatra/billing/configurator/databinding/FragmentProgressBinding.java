/*
 * Wraps the fragment_progress layout, whose root must be a FrameLayout, and exposes its one
 * progress bar. The inflate overloads create the tree, and bind checks that the bar exists before
 * it builds the binding.
 */
package org.nordatra.billing.configurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.billing.configurator.R;

public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBarChoosingPopup;

  private FragmentProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarChoosingPopup) {
    this.rootView = rootView;
    this.progressBarChoosingPopup = progressBarChoosingPopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form uses no parent and does no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here, and attaching happens through addView, so a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, id at the throw is always the ID of progressBarChoosingPopup.
    missingId: {
      id = R.id.progressBarChoosingPopup;
      ProgressBar progressBarChoosingPopup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChoosingPopup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FrameLayout.
      return new FragmentProgressBinding((FrameLayout) rootView, progressBarChoosingPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
