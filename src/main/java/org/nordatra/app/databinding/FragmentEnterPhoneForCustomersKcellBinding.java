/*
 * Binds the views of the fragment_enter_phone_for_customers_kcell layout under a FrameLayout root:
 * a top bar with a close icon, title and subtitle texts, an info text, an operator logo, an
 * IconBlock, a MaskedEditText for a phone number, a next button, a NestedScrollView and a
 * FrameLayout container. inflate inflates the layout and passes its root to bind. bind resolves
 * each id in field order, builds the instance once every view is present, and otherwise throws
 * with the first missing id's resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentEnterPhoneForCustomersKcellBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the inflated root to FrameLayout after all eleven
   * children are found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView info;

  /**
   * The view under input_phone_abonent must be a MaskedEditText or a subclass of it, because the
   * lookup result is cast to that type.
   */
  @NonNull
  public final MaskedEditText inputPhoneAbonent;

  @NonNull
  public final AppCompatImageView logoOperator;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final NestedScrollView nsRoot;

  @NonNull
  public final IconBlock pingoImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * The constructor is private, so instances come only from bind, with every view already checked
   * for null.
   */
  private FragmentEnterPhoneForCustomersKcellBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView close, @NonNull TextView info,
      @NonNull MaskedEditText inputPhoneAbonent, @NonNull AppCompatImageView logoOperator,
      @NonNull AppCompatButton next, @NonNull NestedScrollView nsRoot,
      @NonNull IconBlock pingoImage, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ConstraintLayout topBar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.close = close;
    this.info = info;
    this.inputPhoneAbonent = inputPhoneAbonent;
    this.logoOperator = logoOperator;
    this.next = next;
    this.nsRoot = nsRoot;
    this.pingoImage = pingoImage;
    this.subtitle = subtitle;
    this.title = title;
    this.topBar = topBar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPhoneForCustomersKcellBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPhoneForCustomersKcellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching even when attachToParent is true, so bind gets the layout
    // root and not parent. parent still supplies the root's LayoutParams when given.
    View root = inflater.inflate(R.layout.fragment_enter_phone_for_customers_kcell, parent, false);
    // A true attachToParent with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPhoneForCustomersKcellBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Ids here come from four R classes: org.nordatra.auth, org.nordatra, ru.gdemoideti.parent
    // and this module. Each constant must equal the id the view carries in the layout, or bind
    // stops at that view.
    missingId: {
      // close is checked first. If it is absent, id still holds org.nordatra.auth.R.id.close when
      // the break runs, so the message names that resource.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = org.nordatra.R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The result is cast to MaskedEditText at assignment, so a plain EditText under this id
      // throws ClassCastException instead of reaching the null check.
      id = ru.gdemoideti.parent.R.id.input_phone_abonent;
      MaskedEditText inputPhoneAbonent = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneAbonent == null) {
        break missingId;
      }

      id = R.id.logo_operator;
      AppCompatImageView logoOperator = ViewBindings.findChildViewById(rootView, id);
      if (logoOperator == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.next;
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.ns_root;
      NestedScrollView nsRoot = ViewBindings.findChildViewById(rootView, id);
      if (nsRoot == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all eleven lookups have succeeded; a root
      // of another class throws ClassCastException.
      return new FragmentEnterPhoneForCustomersKcellBinding((FrameLayout) rootView, close, info,
          inputPhoneAbonent, logoOperator, next, nsRoot, pingoImage, subtitle, title, topBar,
          webViewContainer);
    }
    // getResourceName turns id into package:type/entry for the message; an id unknown to the
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
