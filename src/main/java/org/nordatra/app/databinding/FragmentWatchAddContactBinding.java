/*
 * Binds the watch add-contact layout to twelve typed fields: eleven children found by id, plus the
 * ConstraintLayout root, which is also exposed as watchAddContactRootConstraintLayout. inflate
 * inflates the layout and passes it to bind. bind resolves the children in declaration order,
 * stops at the first absent id and throws a NullPointerException naming it. Otherwise it builds
 * the instance through the private constructor. The name and number inputs are InputEditText views
 * from the app's own view package.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.guidelineViews.input.InputEditText;

public final class FragmentWatchAddContactBinding implements ViewBinding {
  /**
   * The same object as watchAddContactRootConstraintLayout. It is kept private and returned by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final FrameLayout watchAddContactAddressBookFrameLayout;

  @NonNull
  public final AppCompatButton watchAddContactButton;

  @NonNull
  public final AppCompatImageView watchAddContactCloseButton;

  @NonNull
  public final TextView watchAddContactCommentTextView;

  @NonNull
  public final InputEditText watchAddContactNameInputEditText;

  @NonNull
  public final InputEditText watchAddContactNumberInputEditText;

  @NonNull
  public final TextView watchAddContactNumberTextView;

  @NonNull
  public final TextView watchAddContactRoleTextView;

  @NonNull
  public final ConstraintLayout watchAddContactRootConstraintLayout;

  /**
   * Assigns all twelve fields unchanged. Only bind calls it, after every child has been found.
   */
  private FragmentWatchAddContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView5, @NonNull TextView textView,
      @NonNull TextView textView3, @NonNull FrameLayout watchAddContactAddressBookFrameLayout,
      @NonNull AppCompatButton watchAddContactButton,
      @NonNull AppCompatImageView watchAddContactCloseButton,
      @NonNull TextView watchAddContactCommentTextView,
      @NonNull InputEditText watchAddContactNameInputEditText,
      @NonNull InputEditText watchAddContactNumberInputEditText,
      @NonNull TextView watchAddContactNumberTextView,
      @NonNull TextView watchAddContactRoleTextView,
      @NonNull ConstraintLayout watchAddContactRootConstraintLayout) {
    this.rootView = rootView;
    this.appCompatImageView5 = appCompatImageView5;
    this.textView = textView;
    this.textView3 = textView3;
    this.watchAddContactAddressBookFrameLayout = watchAddContactAddressBookFrameLayout;
    this.watchAddContactButton = watchAddContactButton;
    this.watchAddContactCloseButton = watchAddContactCloseButton;
    this.watchAddContactCommentTextView = watchAddContactCommentTextView;
    this.watchAddContactNameInputEditText = watchAddContactNameInputEditText;
    this.watchAddContactNumberInputEditText = watchAddContactNumberInputEditText;
    this.watchAddContactNumberTextView = watchAddContactNumberTextView;
    this.watchAddContactRoleTextView = watchAddContactRoleTextView;
    this.watchAddContactRootConstraintLayout = watchAddContactRootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached and with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only reads layout params from parent. Attaching is done
    // manually below when requested.
    View root = inflater.inflate(R.layout.fragment_watch_add_contact, parent, false);
    if (attachToParent) {
      // A true flag with a null parent ends in a NullPointerException here, before bind is
      // reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchAddContactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // appCompatImageView5 and textView3 resolve through org.nordatra.app.R, the rest through
      // ru.gdemoideti.parent.R. Each must match an id present in the inflated layout.
      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactAddressBookFrameLayout;
      FrameLayout watchAddContactAddressBookFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactAddressBookFrameLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactButton;
      AppCompatButton watchAddContactButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactButton == null) {
        break missingId;
      }

      // For example, if only the close button is absent, the first five lookups succeed. This
      // sixth one breaks out with id still set to watchAddContactCloseButton, and the remaining
      // five lookups never run.
      id = ru.gdemoideti.parent.R.id.watchAddContactCloseButton;
      AppCompatImageView watchAddContactCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactCloseButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactCommentTextView;
      TextView watchAddContactCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactCommentTextView == null) {
        break missingId;
      }

      // The lookup's return value is assigned to InputEditText. A view of another class under this
      // id therefore throws ClassCastException rather than breaking out as missing.
      id = ru.gdemoideti.parent.R.id.watchAddContactNameInputEditText;
      InputEditText watchAddContactNameInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactNameInputEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactNumberInputEditText;
      InputEditText watchAddContactNumberInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactNumberInputEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactNumberTextView;
      TextView watchAddContactNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactNumberTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddContactRoleTextView;
      TextView watchAddContactRoleTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddContactRoleTextView == null) {
        break missingId;
      }

      // The root gets no lookup and is cast directly. A root of another type therefore throws
      // ClassCastException rather than being reported as missing.
      ConstraintLayout watchAddContactRootConstraintLayout = (ConstraintLayout) rootView;

      // Reached only after all eleven lookups have returned non-null views.
      return new FragmentWatchAddContactBinding((ConstraintLayout) rootView, appCompatImageView5,
          textView, textView3, watchAddContactAddressBookFrameLayout, watchAddContactButton,
          watchAddContactCloseButton, watchAddContactCommentTextView,
          watchAddContactNameInputEditText, watchAddContactNumberInputEditText,
          watchAddContactNumberTextView, watchAddContactRoleTextView,
          watchAddContactRootConstraintLayout);
    }
    // getResourceName yields the qualified name of id for the message. An id unknown to these
    // resources throws Resources.NotFoundException before the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent child ends here, so this single throw site serves all eleven checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
