/*
 * Binds view_todo_parent_card, a LinearLayout card with an image, title and description labels,
 * and next and skip TextViews. inflate creates the card, and bind checks its five children by ID
 * in a fixed order, breaking to a single throw that names the first missing ID. When bind returns,
 * all five child fields and the root are non-null.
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

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

@SuppressWarnings("all")
public final class ViewTodoParentCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView customBtnImage;

  @NonNull
  public final AppTextView descriptionTextView;

  /**
   * Held as a plain TextView, so any TextView subclass in the layout under this ID satisfies the
   * lookup.
   */
  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView skipTodoButton;

  @NonNull
  public final AppTextView titleTextView;

  private ViewTodoParentCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView customBtnImage, @NonNull AppTextView descriptionTextView,
      @NonNull TextView nextButton, @NonNull TextView skipTodoButton,
      @NonNull AppTextView titleTextView) {
    this.rootView = rootView;
    this.customBtnImage = customBtnImage;
    this.descriptionTextView = descriptionTextView;
    this.nextButton = nextButton;
    this.skipTodoButton = skipTodoButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTodoParentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTodoParentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the card root itself, which bind then wraps;
    // the parent, if given, supplies layout params.
    View root = inflater.inflate(R.layout.view_todo_parent_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTodoParentCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is read from the org.nordatra.auth R class, the rest from ru.gdemoideti.parent.
      // Each int must match the ID in this layout or bind throws.
      id = org.nordatra.auth.R.id.custom_btn_image;
      AppCompatImageView customBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (customBtnImage == null) {
        break missingId;
      }

      // Reached only if custom_btn_image was found; each later check likewise runs only after all
      // earlier ones pass.
      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      AppTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.skipTodoButton;
      TextView skipTodoButton = ViewBindings.findChildViewById(rootView, id);
      if (skipTodoButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      AppTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewTodoParentCardBinding((LinearLayout) rootView, customBtnImage,
          descriptionTextView, nextButton, skipTodoButton, titleTextView);
    }
    // getResourceName resolves the failing ID to its resource name; the resulting
    // NullPointerException leaves the caller with no binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
