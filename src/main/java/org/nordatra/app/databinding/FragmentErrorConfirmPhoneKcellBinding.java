/*
 * Binds the three child views of R.layout.fragment_error_confirm_phone_kcell to fields under a
 * ConstraintLayout root. inflate creates the tree and always passes it to bind, which finds
 * buttons, close and pingo_image in that order and throws, naming the first one missing.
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

/**
 * Only bind constructs this class, so its fields are non-null once a caller has an instance.
 */
public final class FragmentErrorConfirmPhoneKcellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final IconBlock pingoImage;

  private FragmentErrorConfirmPhoneKcellBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentErrorConfirmPhoneKcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorConfirmPhoneKcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind. When a
    // parent is given it still supplies layout params, and attachToParent set to true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_error_confirm_phone_kcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorConfirmPhoneKcellBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // close is resolved from org.nordatra.auth.R, while the other two ids come from the app's R;
      // the lookup only compares the numeric id.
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

      // Casting the root throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentErrorConfirmPhoneKcellBinding((ConstraintLayout) rootView, buttons, close,
          pingoImage);
    }
    // The id left over from the failed step is turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
