/*
 * Holds typed references to the views of the subscription-activation layout, so callers read them
 * as fields instead of looking each one up. The inflate overloads inflate the layout, optionally
 * add it to a parent, and pass the root to bind. bind finds each required child in turn and builds
 * the object through the private constructor. The lookups draw ids from several different R
 * classes, yet all of them must resolve inside this one inflated tree. The root must be a
 * FrameLayout, and a single missing child stops bind with an exception naming that id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.child_onboarding.code.InputCodeEditText;
import org.nordatra.uikit.combos.IconBlock;

/**
 * Created only by bind through the private constructor, so every public field is non-null and
 * fixed for the life of the instance.
 */
public final class FragmentKcellActivateSubscriptionBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to FrameLayout. Unlike the instructions binding, no
   * second field aliases the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Each of codeEditText1 through codeEditText5 is looked up separately, so all five must exist; a
   * layout with fewer code boxes fails in bind on the first one missing.
   */
  @NonNull
  public final InputCodeEditText codeEditText1;

  @NonNull
  public final InputCodeEditText codeEditText2;

  @NonNull
  public final InputCodeEditText codeEditText3;

  @NonNull
  public final InputCodeEditText codeEditText4;

  @NonNull
  public final InputCodeEditText codeEditText5;

  @NonNull
  public final LinearLayout codeInputBlock;

  @NonNull
  public final TextView info;

  @NonNull
  public final AppCompatImageView logoOperator;

  @NonNull
  public final NestedScrollView nsRootKsConfirmCode;

  @NonNull
  public final IconBlock pingoImage;

  /**
   * Typed as plain View, so bind accepts any view class under this id; only the id has to exist.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView retryCode;

  @NonNull
  public final AppCompatButton sendCode;

  @NonNull
  public final TextView timeout;

  @NonNull
  public final TextView titleSms;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ConstraintLayout topBarInput;

  @NonNull
  public final TextView tvWrongCode;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Reached only from bind after every lookup has succeeded; it stores the references without
   * checks.
   */
  private FragmentKcellActivateSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView close,
      @NonNull InputCodeEditText codeEditText1, @NonNull InputCodeEditText codeEditText2,
      @NonNull InputCodeEditText codeEditText3, @NonNull InputCodeEditText codeEditText4,
      @NonNull InputCodeEditText codeEditText5, @NonNull LinearLayout codeInputBlock,
      @NonNull TextView info, @NonNull AppCompatImageView logoOperator,
      @NonNull NestedScrollView nsRootKsConfirmCode, @NonNull IconBlock pingoImage,
      @NonNull View progress, @NonNull FrameLayout progressLayout, @NonNull TextView retryCode,
      @NonNull AppCompatButton sendCode, @NonNull TextView timeout, @NonNull TextView titleSms,
      @NonNull ConstraintLayout topBar, @NonNull ConstraintLayout topBarInput,
      @NonNull TextView tvWrongCode, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.back = back;
    this.close = close;
    this.codeEditText1 = codeEditText1;
    this.codeEditText2 = codeEditText2;
    this.codeEditText3 = codeEditText3;
    this.codeEditText4 = codeEditText4;
    this.codeEditText5 = codeEditText5;
    this.codeInputBlock = codeInputBlock;
    this.info = info;
    this.logoOperator = logoOperator;
    this.nsRootKsConfirmCode = nsRootKsConfirmCode;
    this.pingoImage = pingoImage;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.retryCode = retryCode;
    this.sendCode = sendCode;
    this.timeout = timeout;
    this.titleSms = titleSms;
    this.topBar = topBar;
    this.topBarInput = topBarInput;
    this.tvWrongCode = tvWrongCode;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root receives no parent layout parameters and is not attached anywhere;
   * the caller must place it.
   */
  @NonNull
  public static FragmentKcellActivateSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView, so a caller asking to attach
   * must also pass a parent.
   */
  @NonNull
  public static FragmentKcellActivateSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs,
    // rather than the parent. A non-null parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_kcell_activate_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains all these ids with compatible types, not only one
   * produced by inflate.
   */
  @NonNull
  public static FragmentKcellActivateSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A null lookup breaks here straight to the throw below, skipping the return while id keeps
    // the failing value. For example, if back exists but close does not, id is left at the close
    // id and the message names it.
    missingId: {
      id = ru.gdemoideti.parent.R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // close is taken from a different R class than back. Mixing sources works as long as each id
      // value matches a view in this layout.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeEditText1;
      InputCodeEditText codeEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeEditText2;
      InputCodeEditText codeEditText2 = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeEditText3;
      InputCodeEditText codeEditText3 = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeEditText4;
      InputCodeEditText codeEditText4 = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText4 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeEditText5;
      InputCodeEditText codeEditText5 = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText5 == null) {
        break missingId;
      }

      id = R.id.code_input_block;
      LinearLayout codeInputBlock = ViewBindings.findChildViewById(rootView, id);
      if (codeInputBlock == null) {
        break missingId;
      }

      id = org.nordatra.R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.logo_operator;
      AppCompatImageView logoOperator = ViewBindings.findChildViewById(rootView, id);
      if (logoOperator == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.ns_root_ks_confirm_code;
      NestedScrollView nsRootKsConfirmCode = ViewBindings.findChildViewById(rootView, id);
      if (nsRootKsConfirmCode == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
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

      id = ru.gdemoideti.parent.R.id.retry_code;
      TextView retryCode = ViewBindings.findChildViewById(rootView, id);
      if (retryCode == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sendCode;
      AppCompatButton sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.timeout;
      TextView timeout = ViewBindings.findChildViewById(rootView, id);
      if (timeout == null) {
        break missingId;
      }

      id = R.id.title_sms;
      TextView titleSms = ViewBindings.findChildViewById(rootView, id);
      if (titleSms == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarInput;
      ConstraintLayout topBarInput = ViewBindings.findChildViewById(rootView, id);
      if (topBarInput == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.tvWrongCode;
      TextView tvWrongCode = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongCode == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout happens only here, after every lookup; a root of
      // another type throws ClassCastException instead of the missing-view error.
      return new FragmentKcellActivateSubscriptionBinding((FrameLayout) rootView, back, close,
          codeEditText1, codeEditText2, codeEditText3, codeEditText4, codeEditText5, codeInputBlock,
          info, logoOperator, nsRootKsConfirmCode, pingoImage, progress, progressLayout, retryCode,
          sendCode, timeout, titleSms, topBar, topBarInput, tvWrongCode, webViewContainer);
    }
    // Only reached through a break, so id names the first child that was not found;
    // getResourceName formats it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked NullPointerException, so a missing view surfaces at the bind or inflate call
    // itself rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
