/*
 * Binds the activity_payment_quiz layout: a close image, an icon, two AppTextViews, an AppButton
 * and the ConstraintLayout root. The inflate overloads inflate the layout detached and pass the
 * root to bind. bind checks the five children in order and throws a NullPointerException naming
 * the first missing id. A returned binding therefore has no null fields.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityPaymentQuizBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppTextView detail;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppButton submit;

  private ActivityPaymentQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull AppTextView detail, @NonNull AppTextView header,
      @NonNull AppCompatImageView icon, @NonNull AppButton submit) {
    this.rootView = rootView;
    this.close = close;
    this.detail = detail;
    this.header = header;
    this.icon = icon;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that bind gets the layout root and not the parent.
    // When true, the manual addView requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentQuizBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that could not be
    // found.
    missingId: {
      // The close and icon ids come from the auth and org.nordatra R classes; the rest come from
      // the app's R.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.detail;
      AppTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.submit;
      AppButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityPaymentQuizBinding((ConstraintLayout) rootView, close, detail, header, icon,
          submit);
    }
    // Example: if submit is missing, id still equals R.id.submit, and the exception message gives
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
