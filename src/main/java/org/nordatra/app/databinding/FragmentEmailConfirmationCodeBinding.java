/*
 * Gives typed access to the email confirmation-code layout: a code edit text, error and success
 * text views, two frame layouts and three image views. Both inflate overloads end in bind, which
 * resolves the eight children in field order and throws at the first one absent, naming its
 * resource. Each field comes from its own id lookup, and none is the root cast.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentEmailConfirmationCodeBinding implements ViewBinding {
  /**
   * Kept private, and getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView confirmCodeIcon;

  @NonNull
  public final EditText confirmationEnterCodeEdit;

  @NonNull
  public final TextView confirmationEnterCodeError;

  /**
   * Bound independently of confirmationEnterCodeError, since bind checks nothing about which view
   * contains which.
   */
  @NonNull
  public final FrameLayout confirmationEnterCodeErrorContainer;

  @NonNull
  public final TextView confirmationEnterCodeSuccess;

  @NonNull
  public final FrameLayout confirmationEnterCodeSuccessContainer;

  @NonNull
  public final AppCompatImageView confirmationEnterCodeSuccessIcon;

  @NonNull
  public final AppCompatImageView icConfirmCodeErrorIcon;

  private FragmentEmailConfirmationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView confirmCodeIcon, @NonNull EditText confirmationEnterCodeEdit,
      @NonNull TextView confirmationEnterCodeError,
      @NonNull FrameLayout confirmationEnterCodeErrorContainer,
      @NonNull TextView confirmationEnterCodeSuccess,
      @NonNull FrameLayout confirmationEnterCodeSuccessContainer,
      @NonNull AppCompatImageView confirmationEnterCodeSuccessIcon,
      @NonNull AppCompatImageView icConfirmCodeErrorIcon) {
    this.rootView = rootView;
    this.confirmCodeIcon = confirmCodeIcon;
    this.confirmationEnterCodeEdit = confirmationEnterCodeEdit;
    this.confirmationEnterCodeError = confirmationEnterCodeError;
    this.confirmationEnterCodeErrorContainer = confirmationEnterCodeErrorContainer;
    this.confirmationEnterCodeSuccess = confirmationEnterCodeSuccess;
    this.confirmationEnterCodeSuccessContainer = confirmationEnterCodeSuccessContainer;
    this.confirmationEnterCodeSuccessIcon = confirmationEnterCodeSuccessIcon;
    this.icConfirmCodeErrorIcon = icConfirmCodeErrorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The binding's root is left detached, and the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the explicit addView below, which throws if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_email_confirmation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailConfirmationCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      // Ids here come from two R classes, org.nordatra.app.R and ru.gdemoideti.parent.R. Each
      // lookup searches the same root regardless.
      id = R.id.confirm_code_icon;
      // The icon is looked up first, so when several views are absent the message names it before
      // any later one.
      AppCompatImageView confirmCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmCodeIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_enter_code_edit;
      EditText confirmationEnterCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeEdit == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_enter_code_error;
      // The found view is cast to TextView on assignment. A view of another type under this id
      // throws ClassCastException, not the missing-view error.
      TextView confirmationEnterCodeError = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeError == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_enter_code_error_container;
      FrameLayout confirmationEnterCodeErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeErrorContainer == null) {
        break missingId;
      }

      // A lookup compiles as long as the R class defines the id, but it still throws at runtime if
      // the inflated layout has no view carrying that exact value.
      id = R.id.confirmation_enter_code_success;
      TextView confirmationEnterCodeSuccess = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeSuccess == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.confirmation_enter_code_success_container;
      FrameLayout confirmationEnterCodeSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeSuccessContainer == null) {
        break missingId;
      }

      id = R.id.confirmation_enter_code_success_icon;
      AppCompatImageView confirmationEnterCodeSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmationEnterCodeSuccessIcon == null) {
        break missingId;
      }

      // Looked up last, so the error icon's absence is reported only when every other view was
      // found.
      id = R.id.ic_confirm_code_error_icon;
      AppCompatImageView icConfirmCodeErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (icConfirmCodeErrorIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and any other type throws ClassCastException here after
      // all eight lookups succeeded.
      return new FragmentEmailConfirmationCodeBinding((LinearLayout) rootView, confirmCodeIcon,
          confirmationEnterCodeEdit, confirmationEnterCodeError, confirmationEnterCodeErrorContainer,
          confirmationEnterCodeSuccess, confirmationEnterCodeSuccessContainer,
          confirmationEnterCodeSuccessIcon, icConfirmCodeErrorIcon);
    }
    // id holds the failing lookup's value: with only the success icon absent, five views were
    // found before it and the message names the success icon's id. An id unknown to the root's
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
