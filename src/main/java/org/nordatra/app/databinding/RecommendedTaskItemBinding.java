/*
 * Gives typed access to the recommended_task_item layout: a ConstraintLayout root with three image
 * views and two text views. inflate builds the tree and passes it to bind. bind looks up the five
 * children in a fixed order and either builds the binding or throws. The ids are split between two
 * R classes, so the layout and both resource sets must agree on every id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class RecommendedTaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView cardButton;

  @NonNull
  public final TextView rewardCard;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final TextView titleCard;

  private RecommendedTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView cardButton,
      @NonNull TextView rewardCard, @NonNull ImageView shadow, @NonNull TextView titleCard) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.cardButton = cardButton;
    this.rewardCard = rewardCard;
    this.shadow = shadow;
    this.titleCard = titleCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view is added afterwards when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recommended_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedTaskItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Four of the five ids, this one included, come from another package's R class. Only
      // cardButton uses the app's own R.
      id = ru.gdemoideti.parent.R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // cardButton is resolved from the app's R. If it is absent, the error names it even though
      // backgroundImageView was already found.
      id = R.id.cardButton;
      ImageView cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rewardCard;
      TextView rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleCard;
      TextView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new RecommendedTaskItemBinding((ConstraintLayout) rootView, backgroundImageView,
          cardButton, rewardCard, shadow, titleCard);
    }
    // id still holds the failing lookup's id, from whichever R class it came. getResourceName
    // renders that id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
