/*
 * Wraps an inflated page indicator layout so callers reach its four child views through typed
 * final fields instead of repeated lookups. Both inflate overloads read the layout resource and
 * pass its root to bind. bind finds each child by id in a fixed order and builds the instance only
 * when all four are present; otherwise it throws, naming the first missing id. The root must be a
 * FrameLayout, since bind casts it.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class LayoutPopupPageIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View leftSide;

  @NonNull
  public final RoundedFrameLayout longView;

  @NonNull
  public final View rightSide;

  @NonNull
  public final AppCompatImageView shortView;

  private LayoutPopupPageIndicatorBinding(@NonNull FrameLayout rootView, @NonNull View leftSide,
      @NonNull RoundedFrameLayout longView, @NonNull View rightSide,
      @NonNull AppCompatImageView shortView) {
    this.rootView = rootView;
    this.leftSide = leftSide;
    this.longView = longView;
    this.rightSide = rightSide;
    this.shortView = shortView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupPageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupPageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards, so the parent still
    // supplies layout parameters while this method decides on attaching. When attachToParent is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.layout_popup_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupPageIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor. id still
    // holds the id that failed, so if leftSide is found but longView is not, the error names the
    // longView id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.leftSide;
      View leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.longView;
      RoundedFrameLayout longView = ViewBindings.findChildViewById(rootView, id);
      if (longView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rightSide;
      View rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shortView;
      AppCompatImageView shortView = ViewBindings.findChildViewById(rootView, id);
      if (shortView == null) {
        break missingId;
      }

      return new LayoutPopupPageIndicatorBinding((FrameLayout) rootView, leftSide, longView,
          rightSide, shortView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
