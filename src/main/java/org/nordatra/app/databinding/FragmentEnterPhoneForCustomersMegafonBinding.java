/*
 * Binds an inflated screen layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_enter_phone_for_customers_megafon and hands its root to bind. bind looks up
 * thirteen child views by id and passes them, with the root, to the private constructor. Lookups
 * run in a fixed order, and the first one that comes back null ends the search, so bind either
 * returns a fully filled binding or throws. The ids come from several R classes, not only the
 * app's own.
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

/**
 * Instances are made only through bind, so every public view field is non-null once a caller holds
 * one.
 */
public final class FragmentEnterPhoneForCustomersMegafonBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView infoMegafonEnterPhone;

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
  public final FrameLayout progressLayout;

  @NonNull
  public final View progressView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Private so that the null checks in bind cannot be skipped; it only stores the references it is
   * given.
   */
  private FragmentEnterPhoneForCustomersMegafonBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView close, @NonNull TextView infoMegafonEnterPhone,
      @NonNull MaskedEditText inputPhoneAbonent, @NonNull AppCompatImageView logoOperator,
      @NonNull AppCompatButton next, @NonNull NestedScrollView nsRoot,
      @NonNull IconBlock pingoImage, @NonNull FrameLayout progressLayout,
      @NonNull View progressView, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ConstraintLayout topBar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.close = close;
    this.infoMegafonEnterPhone = infoMegafonEnterPhone;
    this.inputPhoneAbonent = inputPhoneAbonent;
    this.logoOperator = logoOperator;
    this.next = next;
    this.nsRoot = nsRoot;
    this.pingoImage = pingoImage;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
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

  /**
   * Shortcut for inflating with no parent: the root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentEnterPhoneForCustomersMegafonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPhoneForCustomersMegafonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attachment it would return the
    // parent instead of the inflated root, and bind would then search the wrong tree. The parent,
    // when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_enter_phone_for_customers_megafon, parent, false);
    // Attaching is done by hand after inflation, so attachToParent set to true requires a non-null
    // parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPhoneForCustomersMegafonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the id of the view that was not found.
    missingId: {
      // The check order sets which id is reported: if close and title are both missing, the
      // message names close, because it is checked first.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This and several later ids come from another module's R class rather than the app's.
      // findChildViewById matches by the numeric value alone, so the view only has to carry that
      // id in the inflated tree.
      id = ru.gdemoideti.parent.R.id.infoMegafonEnterPhone;
      TextView infoMegafonEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (infoMegafonEnterPhone == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.input_phone_abonent;
      // The generic lookup casts to the declared type at this assignment, so a view with this id
      // but of another class fails with ClassCastException here instead of being reported as
      // missing.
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

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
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

      // The root itself is cast, not looked up; a layout whose root is not a FrameLayout throws
      // ClassCastException here even when all children were found.
      return new FragmentEnterPhoneForCustomersMegafonBinding((FrameLayout) rootView, close,
          infoMegafonEnterPhone, inputPhoneAbonent, logoOperator, next, nsRoot, pingoImage,
          progressLayout, progressView, subtitle, title, topBar, webViewContainer);
    }
    // getResourceName gives the full package:type/entry name, which reads better in a crash log
    // than the raw int. An id unknown to these Resources throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view is reported with this one exception type and message prefix, whichever view
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
