/*
 * Gives typed access to the five views of the story_card_item layout: two image views, a linear
 * container and two text views under a ConstraintLayout root. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks up every child by id, stops at the first one that
 * is absent, and builds the binding only when all five are found. The fields are final and public,
 * so a binding always refers to the views it was built with.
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

public final class StoryCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView pictureImageView;

  @NonNull
  public final LinearLayout scrollItemsContainer;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private StoryCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView pictureImageView,
      @NonNull LinearLayout scrollItemsContainer, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.pictureImageView = pictureImageView;
    this.scrollItemsContainer = scrollItemsContainer;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not parent, and parent
    // only supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.story_card_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryCardItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in field order, so if both closeButton and titleTextView are absent, the message
    // names closeButton only.
    missingId: {
      id = ru.gdemoideti.parent.R.id.closeButton;
      // findChildViewById is generic, so a view of the wrong class under this id fails with
      // ClassCastException at this assignment and not with the missing-view error.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pictureImageView;
      AppCompatImageView pictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (pictureImageView == null) {
        break missingId;
      }

      id = R.id.scrollItemsContainer;
      LinearLayout scrollItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollItemsContainer == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires story_card_item's root to be a ConstraintLayout, or a ClassCastException
      // is thrown.
      return new StoryCardItemBinding((ConstraintLayout) rootView, closeButton, pictureImageView,
          scrollItemsContainer, subTitleTextView, titleTextView);
    }
    // Builds the message from the resource name of whichever id was assigned last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
