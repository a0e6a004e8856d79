/*
 * Binds the fragment_watch_input_error layout, whose root is a FrameLayout, to eleven final
 * fields: seven TextViews, two image views, a plain View and an inner FrameLayout. inflate creates
 * the tree from the imported R layout and passes the root to bind. bind resolves all eleven
 * children in declaration order and throws NullPointerException naming the first id it cannot
 * find. So every object handed out has all its fields non-null. The ids bind looks up all come
 * from the fully qualified R class.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentWatchInputErrorBinding implements ViewBinding {
  /**
   * Returned by getRoot as FrameLayout, matching the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView fixErrorButton;

  @NonNull
  public final TextView idTextView;

  /**
   * Bound as plain View, so any class the layout uses for it is accepted and callers must cast for
   * type-specific methods.
   */
  @NonNull
  public final View progress;

  /**
   * A FrameLayout distinct from the root; the two are found by separate lookups and may be shown
   * or hidden independently.
   */
  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView whereIdTextView;

  @NonNull
  public final TextView yourIdTextView;

  /**
   * Private, so instances come only from bind, after every argument has been checked against null.
   */
  private FragmentWatchInputErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionButton, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView closeButton, @NonNull TextView descriptionTextView,
      @NonNull TextView fixErrorButton, @NonNull TextView idTextView, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull TextView titleTextView,
      @NonNull TextView whereIdTextView, @NonNull TextView yourIdTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.fixErrorButton = fixErrorButton;
    this.idTextView = idTextView;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.titleTextView = titleTextView;
    this.whereIdTextView = whereIdTextView;
    this.yourIdTextView = yourIdTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchInputErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchInputErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given, so the value returned is the layout root
    // rather than the parent. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_watch_input_error, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchInputErrorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step below stores the id first, then looks it up, then breaks on null. Keeping that
    // order is what lets the error path name the right view.
    missingId: {
      id = ru.gdemoideti.parent.R.id.actionButton;
      // A view found with this id but of a class other than TextView fails at this assignment with
      // ClassCastException.
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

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

      id = ru.gdemoideti.parent.R.id.fixErrorButton;
      TextView fixErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (fixErrorButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.idTextView;
      TextView idTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTextView == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, so an id carried only by the root itself is not
      // found here.
      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.whereIdTextView;
      TextView whereIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (whereIdTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.yourIdTextView;
      TextView yourIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourIdTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; a layout with another root type throws
      // ClassCastException.
      return new FragmentWatchInputErrorBinding((FrameLayout) rootView, actionButton, backButton,
          closeButton, descriptionTextView, fixErrorButton, idTextView, progress, progressLayout,
          titleTextView, whereIdTextView, yourIdTextView);
    }
    // Only reached after a break. For example, if fixErrorButton is the first missing view, the
    // message is the prefix followed by that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
