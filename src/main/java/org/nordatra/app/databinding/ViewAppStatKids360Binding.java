/*
 * Holds typed references to six child views of a ConstraintLayout-rooted hierarchy, so callers
 * avoid repeated lookups. Both inflate overloads load the view_app_stat_kids_360 layout and hand
 * its root to bind. bind finds each child by id in a fixed order, casts the root and passes
 * everything to the private constructor. If any child is absent, bind throws instead of returning
 * a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewAppStatKids360Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private ViewAppStatKids360Binding(@NonNull ConstraintLayout rootView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppStatKids360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppStatKids360Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout parameters. Attaching, when
    // asked for, is done by addView below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_app_stat_kids_360, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppStatKids360Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and each null check exits at once. When several views are
      // absent, only the first one is reported, here activateTextView.
      id = ru.gdemoideti.parent.R.id.activateTextView;
      TextView activateTextView = ViewBindings.findChildViewById(rootView, id);
      if (activateTextView == null) {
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

      id = ru.gdemoideti.parent.R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // This id comes from the imported R class, unlike the other ids in this method, which use a
      // second R class.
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

      // Reached only after all six lookups succeed. A root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ViewAppStatKids360Binding((ConstraintLayout) rootView, activateTextView,
          closeButton, descriptionTextView, iconImageView, infoLayout, titleTextView);
    }
    // Example: if closeButton is absent, id still holds closeButton's id, so the message ends with
    // its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
