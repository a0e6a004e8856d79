/*
 * Binds the watch detect operator fragment layout, which has a LinearLayout root, two image views
 * and three text views. inflate always passes the layout root to bind, attaching it to parent
 * first if asked. bind checks the five ids in a fixed order: back, close, description, time,
 * title. It returns a filled instance only when all five are found. Otherwise the first missing id
 * is turned into a resource name and thrown in a NullPointerException.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentWatchDetectOperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentWatchDetectOperatorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton,
      @NonNull TextView descriptionTextView, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchDetectOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchDetectOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attach so that the returned view is the layout root that bind expects.
    // When attachToParent is true, parent must be non-null because it receives the root directly.
    View root = inflater.inflate(R.layout.fragment_watch_detect_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchDetectOperatorBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so a break leaves id at the failed lookup. For
    // example, with back, close and description present but no time view, the search stops there,
    // title is never checked, and the message names the time view.
    missingId: {
      // These ids come from another module's R class. Each must equal the id used in
      // fragment_watch_detect_operator, or the lookup returns null even though the view exists.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type fails with
      // ClassCastException.
      return new FragmentWatchDetectOperatorBinding((LinearLayout) rootView, backButton, closeButton,
          descriptionTextView, timeTextView, titleTextView);
    }
    // Resolves the failing int id to its full resource name for the message, so the missing view
    // is named rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
