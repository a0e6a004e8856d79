/*
 * Gives typed access to a ShadowLayout card with six children: an action text, a close image, a
 * description text, an icon image, an inner LinearLayout and a title text. inflate creates the
 * card from its layout and calls bind. bind resolves the six children in field order and either
 * returns a binding with all of them set or throws at the first absent id.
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

import com.gigamole.library.ShadowLayout;

import org.nordatra.app.R;

public final class ViewFunctionBonusBinding implements ViewBinding {
  /**
   * The root is the ShadowLayout itself, returned by getRoot; the six public fields are views
   * found below it.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView activateTextView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleTextView;

  private ViewFunctionBonusBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView activateTextView, @NonNull AppCompatImageView closeButton,
      @NonNull TextView descriptionTextView, @NonNull AppCompatImageView iconImageView,
      @NonNull LinearLayout infoLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.activateTextView = activateTextView;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.infoLayout = infoLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFunctionBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFunctionBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_function_bonus, parent, false);
    // With attachToParent false, the caller must add getRoot() to a container itself; with it
    // true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFunctionBonusBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.activateTextView;
      TextView activateTextView = ViewBindings.findChildViewById(rootView, id);
      if (activateTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      // Each lookup runs only after the previous one succeeds, so when closeButton is missing the
      // last four ids are never checked.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // This id comes from org.nordatra.app.R, the others from ru.gdemoideti.parent.R. Each must
      // equal the id in the inflated layout or the view is reported missing.
      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all six views are found; the root must be a ShadowLayout or this cast
      // throws ClassCastException.
      return new ViewFunctionBonusBinding((ShadowLayout) rootView, activateTextView, closeButton,
          descriptionTextView, iconImageView, infoLayout, titleTextView);
    }
    // The message carries the full resource name of the failing id; for example, a missing title
    // view gives a name ending in titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
