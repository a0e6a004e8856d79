/*
 * Keeps typed references to the ten required views of the email-code confirmation layout, which
 * has a ConstraintLayout root. The inflate overloads inflate that layout and pass the root to
 * bind. bind resolves each view in a fixed order and builds an instance only when every view is
 * present. Otherwise it throws a NullPointerException naming the first view it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.CodeInputView;

public final class FragmentConfirmEmailCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView bottomView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final AppCompatImageView imagePingo;

  /**
   * Here input must be a CodeInputView; a layout that placed a plain EditText at this id would
   * fail the cast in bind.
   */
  @NonNull
  public final CodeInputView input;

  /**
   * Here progress is an untyped View, unlike the chat layout, which binds the same id as a
   * MaterialProgressBar.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private FragmentConfirmEmailCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView bottomView,
      @NonNull TextView description, @NonNull TextView errorTextView,
      @NonNull AppCompatImageView imagePingo, @NonNull CodeInputView input, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomView = bottomView;
    this.description = description;
    this.errorTextView = errorTextView;
    this.imagePingo = imagePingo;
    this.input = input;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmEmailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return this layout's root rather than the parent, while a given
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_confirm_email_code, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmEmailCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break from any step leaves id naming the
    // view that failed.
    missingId: {
      id = ru.gdemoideti.parent.R.id.backButton;
      // findChildViewById searches only below rootView and returns null when nothing matches. A
      // view of another type at this id throws ClassCastException on assignment.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomView;
      AppCompatImageView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imagePingo;
      AppCompatImageView imagePingo = ViewBindings.findChildViewById(rootView, id);
      if (imagePingo == null) {
        break missingId;
      }

      id = org.nordatra.auth.R.id.input;
      CodeInputView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // title is resolved through org.nordatra.R, a different R class from most other ids here.
      // Only the integer value matters for the lookup.
      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so each field passed here is non-null.
      return new FragmentConfirmEmailCodeBinding((ConstraintLayout) rootView, backButton, bottomView,
          description, errorTextView, imagePingo, input, progress, progressLayout, title, toolbar);
    }
    // For example, if backButton and bottomView are found but description is not, the message
    // names description. The later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
