/*
 * Binds the dialog_special_offer layout, whose FrameLayout root holds a ConstraintLayout, a
 * warning image, a title, and a LinearLayout of buttons with a cancel TextView and a confirm
 * button. inflate creates the root and hands it to bind. bind checks the six children in a fixed
 * order and stops at the first missing one, so the exception names only that id even if later ones
 * are also absent. Nothing here wires listeners or text; callers use the public fields after
 * binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class DialogSpecialOfferBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonsSpecialDialog;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final AppCompatImageView ivWarningPopup;

  /**
   * rootDialog is looked up by id as a descendant, so it is a distinct view from the FrameLayout
   * that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootDialog;

  @NonNull
  public final AppTextView title;

  private DialogSpecialOfferBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonsSpecialDialog, @NonNull TextView cancel,
      @NonNull AppCompatButton confirm, @NonNull AppCompatImageView ivWarningPopup,
      @NonNull ConstraintLayout rootDialog, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.buttonsSpecialDialog = buttonsSpecialDialog;
    this.cancel = cancel;
    this.confirm = confirm;
    this.ivWarningPopup = ivWarningPopup;
    this.rootDialog = rootDialog;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_special_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecialOfferBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means all six views were found.
    missingId: {
      id = R.id.buttonsSpecialDialog;
      LinearLayout buttonsSpecialDialog = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSpecialDialog == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.ivWarningPopup;
      AppCompatImageView ivWarningPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningPopup == null) {
        break missingId;
      }

      id = R.id.rootDialog;
      ConstraintLayout rootDialog = ViewBindings.findChildViewById(rootView, id);
      if (rootDialog == null) {
        break missingId;
      }

      // This id comes from org.nordatra.R, not the app R used for the layout. The lookup
      // compares only the int value, so the layout's title must carry this same id.
      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child lookup succeeded.
      return new DialogSpecialOfferBinding((FrameLayout) rootView, buttonsSpecialDialog, cancel,
          confirm, ivWarningPopup, rootDialog, title);
    }
    // id holds the last value assigned before the break. For example, if confirm is absent, the
    // message names confirm and the checks for ivWarningPopup, rootDialog and title never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
