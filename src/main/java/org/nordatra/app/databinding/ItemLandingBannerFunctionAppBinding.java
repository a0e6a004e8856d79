/*
 * Binds item_landing_banner_function_app: a ConstraintLayout root with an image and three
 * TextViews for title, description and mark. inflate creates the tree and calls bind, which finds
 * the four children by ID in order and returns the binding only if every one is found. Otherwise
 * it throws a NullPointerException that names the first missing ID.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemLandingBannerFunctionAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageSlide;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textMark;

  @NonNull
  public final TextView textTitle;

  private ItemLandingBannerFunctionAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageSlide, @NonNull TextView textDescription,
      @NonNull TextView textMark, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageSlide = imageSlide;
    this.textDescription = textDescription;
    this.textMark = textMark;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLandingBannerFunctionAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLandingBannerFunctionAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching via addView keeps the inflated root as
    // bind's argument.
    View root = inflater.inflate(R.layout.item_landing_banner_function_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLandingBannerFunctionAppBinding bind(@NonNull View rootView) {
    // All four IDs here come from the same R class outside the imported app R; id is reassigned
    // before each lookup so the error names the failing one.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.imageSlide;
      AppCompatImageView imageSlide = ViewBindings.findChildViewById(rootView, id);
      if (imageSlide == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Example: with imageSlide and textDescription present but textMark absent, the break leaves
      // id at textMark and the title lookup never runs.
      id = ru.gdemoideti.parent.R.id.textMark;
      TextView textMark = ViewBindings.findChildViewById(rootView, id);
      if (textMark == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemLandingBannerFunctionAppBinding((ConstraintLayout) rootView, imageSlide,
          textDescription, textMark, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
