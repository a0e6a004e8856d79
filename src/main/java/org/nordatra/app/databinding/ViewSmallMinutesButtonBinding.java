/*
 * Wraps the view_small_minutes_button layout: inflate creates the FrameLayout tree and hands it to
 * bind, which looks up the three AppTextView children by ID and stores them with the root in final
 * fields. Callers read the public fields for the minutes pack, new price and old price labels, and
 * use getRoot to place the view.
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
import org.nordatra.uikit.components.AppTextView;

@SuppressWarnings("all")
public final class ViewSmallMinutesButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppTextView minutesPackTextView;

  @NonNull
  public final AppTextView newPriceTextView;

  @NonNull
  public final AppTextView oldPriceTextView;

  private ViewSmallMinutesButtonBinding(@NonNull FrameLayout rootView,
      @NonNull AppTextView minutesPackTextView, @NonNull AppTextView newPriceTextView,
      @NonNull AppTextView oldPriceTextView) {
    this.rootView = rootView;
    this.minutesPackTextView = minutesPackTextView;
    this.newPriceTextView = newPriceTextView;
    this.oldPriceTextView = oldPriceTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmallMinutesButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached; the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmallMinutesButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps a single attach path; the parent, when
    // given, only supplies layout params. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_small_minutes_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmallMinutesButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves id naming the
    // first view not found, which the throw below reports.
    missingId: {
      id = ru.gdemoideti.parent.R.id.minutesPackTextView;
      AppTextView minutesPackTextView = ViewBindings.findChildViewById(rootView, id);
      if (minutesPackTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.newPriceTextView;
      AppTextView newPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (newPriceTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.oldPriceTextView;
      AppTextView oldPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceTextView == null) {
        break missingId;
      }

      return new ViewSmallMinutesButtonBinding((FrameLayout) rootView, minutesPackTextView,
          newPriceTextView, oldPriceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
