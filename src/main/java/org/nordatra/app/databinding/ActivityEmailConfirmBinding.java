/*
 * Binds activity_email_confirm under a FrameLayout root, which holds a ScrollView, an email field
 * and a change-email image, a verification panel and code field, several AppTextViews and a
 * progress FrameLayout. inflate builds the tree and bind resolves ten ids in field order. It
 * returns the binding only if each view is found and otherwise throws with the resource name of
 * the first absent id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityEmailConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView changeEmail;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final AppTextView coppaPageDetail;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final AppTextView next;

  @NonNull
  public final AppTextView notReceivedCode;

  @NonNull
  public final AppTextView pp;

  /**
   * progress is found among the root's descendants, so it is a separate view from the FrameLayout
   * root returned by getRoot.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatEditText verificationCode;

  @NonNull
  public final LinearLayout verificationPanel;

  private ActivityEmailConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView changeEmail, @NonNull ScrollView content,
      @NonNull AppTextView coppaPageDetail, @NonNull AppCompatEditText email,
      @NonNull AppTextView next, @NonNull AppTextView notReceivedCode, @NonNull AppTextView pp,
      @NonNull FrameLayout progress, @NonNull AppCompatEditText verificationCode,
      @NonNull LinearLayout verificationPanel) {
    this.rootView = rootView;
    this.changeEmail = changeEmail;
    this.content = content;
    this.coppaPageDetail = coppaPageDetail;
    this.email = email;
    this.next = next;
    this.notReceivedCode = notReceivedCode;
    this.pp = pp;
    this.progress = progress;
    this.verificationCode = verificationCode;
    this.verificationPanel = verificationPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that only the parent's LayoutParams are used; attaching depends on
    // the flag, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_email_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.changeEmail;
      AppCompatImageView changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      // This id comes from org.nordatra.R, and next and progress use ru.gdemoideti.parent.R; the
      // rest use this module's R, so the layout must carry each exact id.
      id = org.nordatra.R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coppa_page_detail;
      AppTextView coppaPageDetail = ViewBindings.findChildViewById(rootView, id);
      if (coppaPageDetail == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.next;
      // The lookup is typed by this assignment, so a view with this id that is not an AppTextView
      // throws ClassCastException here instead of being reported as missing.
      AppTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.not_received_code;
      AppTextView notReceivedCode = ViewBindings.findChildViewById(rootView, id);
      if (notReceivedCode == null) {
        break missingId;
      }

      id = R.id.pp;
      AppTextView pp = ViewBindings.findChildViewById(rootView, id);
      if (pp == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.verificationCode;
      AppCompatEditText verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.verificationPanel;
      LinearLayout verificationPanel = ViewBindings.findChildViewById(rootView, id);
      if (verificationPanel == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed; a non-FrameLayout root throws
      // ClassCastException here.
      return new ActivityEmailConfirmBinding((FrameLayout) rootView, changeEmail, content,
          coppaPageDetail, email, next, notReceivedCode, pp, progress, verificationCode,
          verificationPanel);
    }
    // Example: with changeEmail and content present but coppa_page_detail absent, id still holds
    // R.id.coppa_page_detail, and getResourceName turns it into a name like
    // package:id/coppa_page_detail for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
