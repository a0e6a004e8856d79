/*
 * Works like the other bindings here: inflate creates the view tree from
 * R.layout.fragment_error_confirm_phone_megafon and always hands its root to bind. bind fills
 * three public fields under a ConstraintLayout root, or throws naming the missing view. Instances
 * exist only after every lookup succeeds.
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
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentErrorConfirmPhoneMegafonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final IconBlock pingoImage;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private FragmentErrorConfirmPhoneMegafonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull AppCompatImageView close,
      @NonNull IconBlock pingoImage) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.close = close;
    this.pingoImage = pingoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorConfirmPhoneMegafonBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form inflates with no container, so the root gets no layout params from one
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorConfirmPhoneMegafonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since it would then return the parent rather than
    // this layout's root. Attaching, when requested, is done by addView, and the parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_error_confirm_phone_megafon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks buttons, close, then pingo_image, and stops at the first missing view. close is
   * resolved from org.nordatra.auth.R, the others from the app's R.
   */
  @NonNull
  public static FragmentErrorConfirmPhoneMegafonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break leaves this block with id set to the lookup that failed, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a top element other than ConstraintLayout throws
      // ClassCastException here.
      return new FragmentErrorConfirmPhoneMegafonBinding((ConstraintLayout) rootView, buttons,
          close, pingoImage);
    }
    // If several views are missing, only the first in check order is reported; with buttons and
    // pingo_image both absent, for example, the message names buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
