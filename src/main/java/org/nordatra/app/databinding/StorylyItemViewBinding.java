/*
 * Gives typed access to the card, background image, title text and stroke image of the
 * storyly_item_view layout, whose root is a FrameLayout. The inflate overloads inflate the layout
 * and hand the root to bind. bind resolves the four children in order and either returns a binding
 * holding all of them or throws for the first one missing. getRoot returns the same FrameLayout
 * that bind received.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class StorylyItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView storyBackgroundImageView;

  @NonNull
  public final TextView storyTitleTextView;

  @NonNull
  public final AppCompatImageView strokeView;

  private StorylyItemViewBinding(@NonNull FrameLayout rootView, @NonNull CardView container,
      @NonNull ImageView storyBackgroundImageView, @NonNull TextView storyTitleTextView,
      @NonNull AppCompatImageView strokeView) {
    this.rootView = rootView;
    this.container = container;
    this.storyBackgroundImageView = storyBackgroundImageView;
    this.storyTitleTextView = storyTitleTextView;
    this.strokeView = strokeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorylyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorylyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the layout root itself, which bind needs
    // for its FrameLayout cast.
    View root = inflater.inflate(R.layout.storyly_item_view, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned view the layout root; parent must be non-null when
      // the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorylyItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The container id is taken from a different package's R class than the layout inflated
      // above, so the layout must contain a CardView under that same id value.
      id = org.nordatra.auth.R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.storyBackgroundImageView;
      // The declared type is the plain ImageView, so any ImageView subclass under this id is
      // accepted.
      ImageView storyBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (storyBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.storyTitleTextView;
      TextView storyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (storyTitleTextView == null) {
        break missingId;
      }

      id = R.id.strokeView;
      AppCompatImageView strokeView = ViewBindings.findChildViewById(rootView, id);
      if (strokeView == null) {
        break missingId;
      }

      // Throws ClassCastException if storyly_item_view's root is not a FrameLayout.
      return new StorylyItemViewBinding((FrameLayout) rootView, container, storyBackgroundImageView,
          storyTitleTextView, strokeView);
    }
    // If the id has no resource entry, getResourceName throws its own exception in place of the
    // one below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
