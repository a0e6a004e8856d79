/*
 * Wraps view_story_indicator: bind finds the progressView and underView children under a
 * FrameLayout root and keeps them as fields, and both inflate overloads end in bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

@SuppressWarnings("all")
public final class ViewStoryIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View progressView;

  @NonNull
  public final View underView;

  private ViewStoryIndicatorBinding(@NonNull FrameLayout rootView, @NonNull View progressView,
      @NonNull View underView) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.underView = underView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoryIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoryIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the view is added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.view_story_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoryIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two IDs come from different R classes; each must equal the ID used in this layout, or
      // the lookup returns null and bind throws.
      id = ru.gdemoideti.parent.R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.underView;
      View underView = ViewBindings.findChildViewById(rootView, id);
      if (underView == null) {
        break missingId;
      }

      return new ViewStoryIndicatorBinding((FrameLayout) rootView, progressView, underView);
    }
    // Reached only through a break, so id holds the ID that failed, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
