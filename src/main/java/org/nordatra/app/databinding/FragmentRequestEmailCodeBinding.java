/*
 * Gives typed access to the eleven child views of the email code request screen, among them an
 * email input layout, several buttons, a checkbox and a progress overlay, all under a FrameLayout
 * root. The inflate methods create that root and pass it to bind. bind resolves every child in the
 * order the fields are declared before the private constructor stores them, so a constructed
 * binding has all eleven references set. The lookup ids come from more than one resource class,
 * and a missing view is reported by its resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.email.requestCode.EmailEditTextLayout;

public final class FragmentRequestEmailCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout acceptStubButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EmailEditTextLayout emailEditTextLayout;

  /**
   * Typed only as View, so only View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final AppCompatButton requestCodeButton;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores references without checking them; being private, it is reached only from bind, which
   * passes views already checked for null.
   */
  private FragmentRequestEmailCodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout acceptStubButton, @NonNull AppCompatImageView backButton,
      @NonNull LinearLayout bottomContent, @NonNull CheckBox checkbox,
      @NonNull EmailEditTextLayout emailEditTextLayout, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull AppCompatButton requestCodeButton,
      @NonNull TextView terms, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acceptStubButton = acceptStubButton;
    this.backButton = backButton;
    this.bottomContent = bottomContent;
    this.checkbox = checkbox;
    this.emailEditTextLayout = emailEditTextLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.requestCodeButton = requestCodeButton;
    this.terms = terms;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestEmailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the FrameLayout root itself is returned and handed to bind; parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_request_email_code, parent, false);
    // attachToParent true with a null parent fails, because addView is called on parent without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestEmailCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.acceptStubButton;
      FrameLayout acceptStubButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptStubButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomContent;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      // The checkbox and title ids come from a different resource class than the surrounding
      // lookups. Matching is by numeric id alone, so each lookup succeeds only if the layout's
      // view carries that same value.
      id = org.nordatra.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emailEditTextLayout;
      EmailEditTextLayout emailEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailEditTextLayout == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree below the root, so progress is found whether
      // it sits directly under the root or inside progressLayout.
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

      id = ru.gdemoideti.parent.R.id.requestCodeButton;
      AppCompatButton requestCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (requestCodeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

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

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here,
      // not the missing-view error.
      return new FragmentRequestEmailCodeBinding((FrameLayout) rootView, acceptStubButton,
          backButton, bottomContent, checkbox, emailEditTextLayout, progress, progressLayout,
          requestCodeButton, terms, title, toolbar);
    }
    // Reached only by a break, with id holding the first failed lookup; a missing toolbar, for
    // example, produces a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
