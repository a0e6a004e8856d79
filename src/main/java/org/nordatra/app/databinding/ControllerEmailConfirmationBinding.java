/*
 * Wraps the controller_email_confirmation layout so callers reach its twelve required children
 * through fields. The inflate methods build the view tree and hand its root to bind. bind finds
 * each child by id in field order and fails on the first one that is absent. The bottom sheet
 * child is an included layout and is wrapped in ViewBottomSheetConfirmEmailBinding. The resulting
 * object holds fixed references and has no other state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Can only be created through bind, because the constructor is private. All fields are final and
 * refer to views of the one tree given to bind.
 */
public final class ControllerEmailConfirmationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView confirmationBackButton;

  @NonNull
  public final LinearLayout confirmationBlockRequestEmail;

  @NonNull
  public final RelativeLayout confirmationBlockSetEmail;

  /**
   * Binding of the included bottom sheet rather than the sheet view itself. The sheet's inner
   * views are reached through this object's fields.
   */
  @NonNull
  public final ViewBottomSheetConfirmEmailBinding confirmationBottomSheet;

  @NonNull
  public final FrameLayout confirmationBottomSheetShadow;

  @NonNull
  public final TextView confirmationEmailText;

  @NonNull
  public final LinearLayout confirmationEmailWrapper;

  @NonNull
  public final AppCompatButton confirmationRequestEmailButton;

  @NonNull
  public final AppCompatButton confirmationSetEmailButton;

  @NonNull
  public final EditText confirmationSetEmailEdit;

  @NonNull
  public final Toolbar confirmationToolbar;

  @NonNull
  public final FrameLayout emailConfirmationStatusBar;

  /**
   * Copies each argument into its field. bind calls this only after every lookup succeeded, so no
   * field is null.
   */
  private ControllerEmailConfirmationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView confirmationBackButton,
      @NonNull LinearLayout confirmationBlockRequestEmail,
      @NonNull RelativeLayout confirmationBlockSetEmail,
      @NonNull ViewBottomSheetConfirmEmailBinding confirmationBottomSheet,
      @NonNull FrameLayout confirmationBottomSheetShadow,
      @NonNull TextView confirmationEmailText, @NonNull LinearLayout confirmationEmailWrapper,
      @NonNull AppCompatButton confirmationRequestEmailButton,
      @NonNull AppCompatButton confirmationSetEmailButton,
      @NonNull EditText confirmationSetEmailEdit, @NonNull Toolbar confirmationToolbar,
      @NonNull FrameLayout emailConfirmationStatusBar) {
    this.rootView = rootView;
    this.confirmationBackButton = confirmationBackButton;
    this.confirmationBlockRequestEmail = confirmationBlockRequestEmail;
    this.confirmationBlockSetEmail = confirmationBlockSetEmail;
    this.confirmationBottomSheet = confirmationBottomSheet;
    this.confirmationBottomSheetShadow = confirmationBottomSheetShadow;
    this.confirmationEmailText = confirmationEmailText;
    this.confirmationEmailWrapper = confirmationEmailWrapper;
    this.confirmationRequestEmailButton = confirmationRequestEmailButton;
    this.confirmationSetEmailButton = confirmationSetEmailButton;
    this.confirmationSetEmailEdit = confirmationSetEmailEdit;
    this.confirmationToolbar = confirmationToolbar;
    this.emailConfirmationStatusBar = emailConfirmationStatusBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the returned view is the layout
    // root and not the parent. A parent, if given, only provides layout parameters.
    View root = inflater.inflate(R.layout.controller_email_confirmation, parent, false);
    if (attachToParent) {
      // With attachToParent true, this call needs a non-null parent.
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required child is missing, the root is already in
    // the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ControllerEmailConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.confirmation_back_button;
      AppCompatImageView confirmationBackButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBackButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_block_request_email;
      LinearLayout confirmationBlockRequestEmail = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockRequestEmail == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_block_set_email;
      RelativeLayout confirmationBlockSetEmail = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockSetEmail == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_bottom_sheet;
      // The bottom sheet is found as a plain View before it is wrapped. A null breaks out first,
      // so ViewBottomSheetConfirmEmailBinding.bind is only called with a found view.
      View confirmationBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBottomSheet == null) {
        break missingId;
      }
      ViewBottomSheetConfirmEmailBinding binding_confirmationBottomSheet = ViewBottomSheetConfirmEmailBinding.bind(confirmationBottomSheet);

      id = ru.gdemoideti.parent.R.id.confirmation_bottom_sheet_shadow;
      FrameLayout confirmationBottomSheetShadow = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBottomSheetShadow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_email_text;
      // The type of the receiving variable fixes the cast applied to the lookup result. A view of
      // another class under this id fails with ClassCastException here, not through the missing-id
      // path.
      TextView confirmationEmailText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEmailText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_email_wrapper;
      LinearLayout confirmationEmailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEmailWrapper == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_request_email_button;
      AppCompatButton confirmationRequestEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationRequestEmailButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_set_email_button;
      AppCompatButton confirmationSetEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSetEmailButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_set_email_edit;
      EditText confirmationSetEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSetEmailEdit == null) {
        break missingId;
      }

      // This one ID is taken from org.nordatra.app.R while the others come from
      // ru.gdemoideti.parent.R. Only the int value matters to the lookup.
      id = R.id.confirmation_toolbar;
      // Toolbar here is the AppCompat class, so the layout must declare that class under this id
      // for the cast to succeed.
      Toolbar confirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (confirmationToolbar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.email_confirmation_status_bar;
      FrameLayout emailConfirmationStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationStatusBar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups are non-null. The cast requires the layout root to be
      // a CoordinatorLayout, or a ClassCastException is thrown.
      return new ControllerEmailConfirmationBinding((CoordinatorLayout) rootView,
          confirmationBackButton, confirmationBlockRequestEmail, confirmationBlockSetEmail,
          binding_confirmationBottomSheet, confirmationBottomSheetShadow, confirmationEmailText,
          confirmationEmailWrapper, confirmationRequestEmailButton, confirmationSetEmailButton,
          confirmationSetEmailEdit, confirmationToolbar, emailConfirmationStatusBar);
    }
    // id is the value of the failed lookup. getResourceName gives its package:type/entry form, and
    // it throws Resources.NotFoundException if the value is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without the status bar frame ends up here with that id's full name
    // appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
