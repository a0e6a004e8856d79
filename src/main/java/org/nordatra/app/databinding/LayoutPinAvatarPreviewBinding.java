/*
 * Binds layout_pin_avatar_preview, a ConstraintLayout root with six child views found by id, plus
 * the root itself exposed as frameLayoutPinAvatarPreview. Both inflate overloads end in bind,
 * which looks up the children in field order and sets id before each lookup. It throws a
 * NullPointerException naming the first view that is missing, and it builds the binding only when
 * every lookup succeeds.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class LayoutPinAvatarPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avatarPreviewMtsButton;

  @NonNull
  public final AppCompatTextView avatarPreviewMtsDescription;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references, and
   * it does not hold those views as children.
   */
  @NonNull
  public final Group avatarPreviewMtsGroup;

  @NonNull
  public final AppCompatTextView avatarPreviewMtsTitle;

  @NonNull
  public final AppCompatButton buttonPinAvatarPreview;

  /**
   * Holds the root ConstraintLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout frameLayoutPinAvatarPreview;

  @NonNull
  public final AppCompatImageView imageViewPinAvatarPreview;

  private LayoutPinAvatarPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avatarPreviewMtsButton,
      @NonNull AppCompatTextView avatarPreviewMtsDescription, @NonNull Group avatarPreviewMtsGroup,
      @NonNull AppCompatTextView avatarPreviewMtsTitle,
      @NonNull AppCompatButton buttonPinAvatarPreview,
      @NonNull ConstraintLayout frameLayoutPinAvatarPreview,
      @NonNull AppCompatImageView imageViewPinAvatarPreview) {
    this.rootView = rootView;
    this.avatarPreviewMtsButton = avatarPreviewMtsButton;
    this.avatarPreviewMtsDescription = avatarPreviewMtsDescription;
    this.avatarPreviewMtsGroup = avatarPreviewMtsGroup;
    this.avatarPreviewMtsTitle = avatarPreviewMtsTitle;
    this.buttonPinAvatarPreview = buttonPinAvatarPreview;
    this.frameLayoutPinAvatarPreview = frameLayoutPinAvatarPreview;
    this.imageViewPinAvatarPreview = imageViewPinAvatarPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated layout. The parent, if given, only supplies
    // layout params until it is added below.
    View root = inflater.inflate(R.layout.layout_pin_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinAvatarPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The first null lookup breaks out of this block. For example, if avatar_preview_mts_group is
    // absent, the button and description were already found, but id holds
    // R.id.avatar_preview_mts_group and the message names it.
    missingId: {
      id = R.id.avatar_preview_mts_button;
      LinearLayout avatarPreviewMtsButton = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewMtsButton == null) {
        break missingId;
      }

      id = R.id.avatar_preview_mts_description;
      AppCompatTextView avatarPreviewMtsDescription = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewMtsDescription == null) {
        break missingId;
      }

      id = R.id.avatar_preview_mts_group;
      Group avatarPreviewMtsGroup = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewMtsGroup == null) {
        break missingId;
      }

      id = R.id.avatar_preview_mts_title;
      AppCompatTextView avatarPreviewMtsTitle = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewMtsTitle == null) {
        break missingId;
      }

      id = R.id.buttonPinAvatarPreview;
      AppCompatButton buttonPinAvatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (buttonPinAvatarPreview == null) {
        break missingId;
      }

      // This step is not a lookup but the root cast to ConstraintLayout. A root of another type
      // throws ClassCastException before the image view is searched.
      ConstraintLayout frameLayoutPinAvatarPreview = (ConstraintLayout) rootView;

      id = R.id.imageViewPinAvatarPreview;
      AppCompatImageView imageViewPinAvatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPinAvatarPreview == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast a second time for rootView and
      // yields the same object as frameLayoutPinAvatarPreview.
      return new LayoutPinAvatarPreviewBinding((ConstraintLayout) rootView, avatarPreviewMtsButton,
          avatarPreviewMtsDescription, avatarPreviewMtsGroup, avatarPreviewMtsTitle,
          buttonPinAvatarPreview, frameLayoutPinAvatarPreview, imageViewPinAvatarPreview);
    }
    // getResourceName turns the id of the first missing view into its full resource name, which is
    // appended to the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
