/*
 * Binds the wait-permissions-description layout: a ConstraintLayout root holding two
 * AppCompatImageViews, three TextViews and one ImageViewWithBluredUnderneath from the uikit
 * components. Both inflate overloads go through bind, which looks up the six views in a fixed
 * order. It returns a binding only when all six are present and otherwise throws with the first
 * absent id. The private constructor sets every field once.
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
import org.nordatra.uikit.components.blur.ImageViewWithBluredUnderneath;

public final class FragmentWaitPermissionsDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Declared as the uikit class, so the view inflated under this id must be that class or a
   * subclass, or bind fails on the implicit cast.
   */
  @NonNull
  public final ImageViewWithBluredUnderneath bottomBg;

  @NonNull
  public final TextView waitPermissionsDescHelpBtn;

  @NonNull
  public final AppCompatImageView waitPermissionsDescPingo;

  @NonNull
  public final TextView waitPermissionsDescText;

  @NonNull
  public final TextView waitPermissionsDescTitle;

  private FragmentWaitPermissionsDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ImageViewWithBluredUnderneath bottomBg,
      @NonNull TextView waitPermissionsDescHelpBtn,
      @NonNull AppCompatImageView waitPermissionsDescPingo,
      @NonNull TextView waitPermissionsDescText, @NonNull TextView waitPermissionsDescTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBg = bottomBg;
    this.waitPermissionsDescHelpBtn = waitPermissionsDescHelpBtn;
    this.waitPermissionsDescPingo = waitPermissionsDescPingo;
    this.waitPermissionsDescText = waitPermissionsDescText;
    this.waitPermissionsDescTitle = waitPermissionsDescTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitPermissionsDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitPermissionsDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not parent, which is the view
    // bind needs; attaching is done afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_wait_permissions_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names are camelCase forms of snake_case ids; for example, waitPermissionsDescHelpBtn is
   * read from wait_permissions_desc_help_btn. The thrown message uses the resource name, so it
   * shows the snake_case form.
   */
  @NonNull
  public static FragmentWaitPermissionsDescriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // backButton is checked first, so when several views are missing, the message names
      // backButton and the later ids are never searched.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.bottomBg;
      ImageViewWithBluredUnderneath bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_desc_help_btn;
      TextView waitPermissionsDescHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsDescHelpBtn == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_desc_pingo;
      AppCompatImageView waitPermissionsDescPingo = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsDescPingo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_desc_text;
      TextView waitPermissionsDescText = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsDescText == null) {
        break missingId;
      }

      // This id is read from org.nordatra.app.R while the others here come from
      // ru.gdemoideti.parent.R. Either way it must equal the int the inflated view carries, or
      // bind throws.
      id = R.id.wait_permissions_desc_title;
      TextView waitPermissionsDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsDescTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six lookups succeed; a root of another class
      // throws ClassCastException here.
      return new FragmentWaitPermissionsDescriptionBinding((ConstraintLayout) rootView, backButton,
          bottomBg, waitPermissionsDescHelpBtn, waitPermissionsDescPingo, waitPermissionsDescText,
          waitPermissionsDescTitle);
    }
    // Example: if only the title view is absent, five lookups pass and the sixth breaks with id
    // still holding the title id, so the message reports that id under the resource name the
    // Resources object resolves for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
