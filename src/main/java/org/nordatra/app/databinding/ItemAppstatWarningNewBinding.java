/*
 * Binds the item_appstat_warning_new layout, rooted in a ConstraintLayout, to eight typed
 * children: three AppButtons, two AppTextViews, two Guidelines and an image view. The inflate
 * overloads inflate the layout and delegate to bind. bind resolves each id in field order and
 * builds the instance only once all eight are found. Otherwise it throws a NullPointerException
 * naming the first missing id. The ids are spread over three R classes, so each must exist in the
 * layout under the name that its R class gives.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppstatWarningNewBinding implements ViewBinding {
  /**
   * ConstraintLayout root, exposed through getRoot; the guidelines below are children of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppButton btn1;

  @NonNull
  public final AppButton btn2;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppTextView error;

  /**
   * Guideline objects are looked up like ordinary views, so removing a guideline from the layout
   * makes bind fail, not just shifts the layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppButton supportButton;

  private ItemAppstatWarningNewBinding(@NonNull ConstraintLayout rootView, @NonNull AppButton btn1,
      @NonNull AppButton btn2, @NonNull AppTextView description, @NonNull AppTextView error,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull AppCompatImageView icon, @NonNull AppButton supportButton) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.description = description;
    this.error = error;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.icon = icon;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatWarningNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has default layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatWarningNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the ConstraintLayout root that bind
    // casts. The parent only provides layout params.
    View root = inflater.inflate(R.layout.item_appstat_warning_new, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatWarningNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The id is updated before each lookup. For example, if error is absent, btn1, btn2 and
      // description have already been found, and the message names error.
      id = R.id.btn1;
      AppButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }
      id = R.id.btn2;
      AppButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.error;
      AppTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // guideline and guideline2 both use the app's own R, while description, icon and
      // supportButton use other R classes.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      // supportButton is the last lookup, so it is reported only when all seven earlier views
      // exist.
      id = ru.gdemoideti.parent.R.id.supportButton;
      AppButton supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }
      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown after all lookups succeed.
      return new ItemAppstatWarningNewBinding((ConstraintLayout) rootView, btn1, btn2, description,
          error, guideline, guideline2, icon, supportButton);
    }
    // Reached only by a break; the message names the resource of the last assigned id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
