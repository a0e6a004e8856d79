/*
 * Binds the view_bottom_sheet_confirm_email layout, whose root is a ConfirmEmailView, to eight
 * typed fields: four plain views and four nested bindings for included blocks. The inflate
 * overloads load the layout and call bind, which looks children up by id in field order. For each
 * included block, bind passes the found view to that block's own bind, so the field holds a
 * binding rather than a raw View. Any absent child stops binding with an exception naming it;
 * otherwise the private constructor stores every result in a final field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.confirm_email.ConfirmEmailView;

public final class ViewBottomSheetConfirmEmailBinding implements ViewBinding {
  @NonNull
  private final ConfirmEmailView rootView;

  @NonNull
  public final View confirmEmailProgress;

  @NonNull
  public final FrameLayout confirmEmailProgressWrapper;

  /**
   * Holds the binding built from the view found under confirmation_block_agreement, not the view
   * itself. The other three binding-typed fields work the same way.
   */
  @NonNull
  public final ViewCrossAuthEmailBinding confirmationBlockAgreement;

  @NonNull
  public final FragmentEmailRequestCodeInfoBinding confirmationBlockEmailSent;

  @NonNull
  public final FragmentEmailConfirmationCodeBinding confirmationBlockEnterCode;

  @NonNull
  public final LinearLayout confirmationBlockSendEmailError;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final ViewInputPhoneNumberBinding phoneNumberBlock;

  private ViewBottomSheetConfirmEmailBinding(@NonNull ConfirmEmailView rootView,
      @NonNull View confirmEmailProgress, @NonNull FrameLayout confirmEmailProgressWrapper,
      @NonNull ViewCrossAuthEmailBinding confirmationBlockAgreement,
      @NonNull FragmentEmailRequestCodeInfoBinding confirmationBlockEmailSent,
      @NonNull FragmentEmailConfirmationCodeBinding confirmationBlockEnterCode,
      @NonNull LinearLayout confirmationBlockSendEmailError,
      @NonNull AppCompatImageView confirmationPin, @NonNull ViewInputPhoneNumberBinding phoneNumberBlock) {
    this.rootView = rootView;
    this.confirmEmailProgress = confirmEmailProgress;
    this.confirmEmailProgressWrapper = confirmEmailProgressWrapper;
    this.confirmationBlockAgreement = confirmationBlockAgreement;
    this.confirmationBlockEmailSent = confirmationBlockEmailSent;
    this.confirmationBlockEnterCode = confirmationBlockEnterCode;
    this.confirmationBlockSendEmailError = confirmationBlockSendEmailError;
    this.confirmationPin = confirmationPin;
    this.phoneNumberBlock = phoneNumberBlock;
  }

  @Override
  @NonNull
  public ConfirmEmailView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetConfirmEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetConfirmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_bottom_sheet_confirm_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetConfirmEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null, so later views are never searched once one is missing, and
      // the exception reports only that first id.
      id = ru.gdemoideti.parent.R.id.confirm_email_progress;
      View confirmEmailProgress = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailProgress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirm_email_progress_wrapper;
      FrameLayout confirmEmailProgressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailProgressWrapper == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_block_agreement;
      // Typed as a plain View because it is only handed to ViewCrossAuthEmailBinding.bind next.
      // The null check comes first, so that bind is never given null.
      View confirmationBlockAgreement = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockAgreement == null) {
        break missingId;
      }
      ViewCrossAuthEmailBinding binding_confirmationBlockAgreement = ViewCrossAuthEmailBinding.bind(confirmationBlockAgreement);

      id = ru.gdemoideti.parent.R.id.confirmation_block_email_sent;
      View confirmationBlockEmailSent = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockEmailSent == null) {
        break missingId;
      }
      FragmentEmailRequestCodeInfoBinding binding_confirmationBlockEmailSent = FragmentEmailRequestCodeInfoBinding.bind(confirmationBlockEmailSent);

      id = ru.gdemoideti.parent.R.id.confirmation_block_enter_code;
      View confirmationBlockEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockEnterCode == null) {
        break missingId;
      }
      FragmentEmailConfirmationCodeBinding binding_confirmationBlockEnterCode = FragmentEmailConfirmationCodeBinding.bind(confirmationBlockEnterCode);

      // Both this id and confirmation_pin come from the imported R class, while the other ids in
      // this method use a second R class.
      id = R.id.confirmation_block_send_email_error;
      LinearLayout confirmationBlockSendEmailError = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBlockSendEmailError == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.phone_number_block;
      View phoneNumberBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBlock == null) {
        break missingId;
      }
      ViewInputPhoneNumberBinding binding_phoneNumberBlock = ViewInputPhoneNumberBinding.bind(phoneNumberBlock);

      // The root cast requires a ConfirmEmailView. The nested bindings are passed in here, not
      // their root views.
      return new ViewBottomSheetConfirmEmailBinding((ConfirmEmailView) rootView, confirmEmailProgress,
          confirmEmailProgressWrapper, binding_confirmationBlockAgreement,
          binding_confirmationBlockEmailSent, binding_confirmationBlockEnterCode,
          confirmationBlockSendEmailError, confirmationPin, binding_phoneNumberBlock);
    }
    // Example: if confirmation_block_enter_code is absent, the agreement and email-sent bindings
    // were already built and are dropped. id holds the enter-code id, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
