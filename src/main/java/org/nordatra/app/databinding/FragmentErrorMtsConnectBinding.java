/*
 * Wraps the view tree of its layout in typed fields. inflate builds the tree and always passes its
 * ConstraintLayout root to bind, which looks up a buttons block, an icon block and two text views
 * in a fixed order. Every id here comes from the app's own R class. The first failed lookup ends
 * binding with an exception, so a returned binding always has all four fields set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

/**
 * Holds direct references to views of one inflated tree; it keeps no other state, and nothing
 * changes the fields after construction.
 */
public final class FragmentErrorMtsConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock buttonsBlockMtsErrorScreen;

  @NonNull
  public final IconBlock pingoImage;

  @NonNull
  public final TextView subtitleMtsErrorScreen;

  @NonNull
  public final TextView titleMtsErrorScreen;

  private FragmentErrorMtsConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock buttonsBlockMtsErrorScreen, @NonNull IconBlock pingoImage,
      @NonNull TextView subtitleMtsErrorScreen, @NonNull TextView titleMtsErrorScreen) {
    this.rootView = rootView;
    this.buttonsBlockMtsErrorScreen = buttonsBlockMtsErrorScreen;
    this.pingoImage = pingoImage;
    this.subtitleMtsErrorScreen = subtitleMtsErrorScreen;
    this.titleMtsErrorScreen = titleMtsErrorScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorMtsConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorMtsConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root and not the parent. A given
    // parent still supplies layout params, and the manual addView below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_error_mts_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorMtsConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this label skips the return, leaving id at the value of the lookup that
    // returned null.
    missingId: {
      id = R.id.buttonsBlockMtsErrorScreen;
      ButtonsBlock buttonsBlockMtsErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlockMtsErrorScreen == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      id = R.id.subtitleMtsErrorScreen;
      TextView subtitleMtsErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (subtitleMtsErrorScreen == null) {
        break missingId;
      }

      id = R.id.titleMtsErrorScreen;
      TextView titleMtsErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (titleMtsErrorScreen == null) {
        break missingId;
      }

      // Only the root is cast; if the layout's top element is not a ConstraintLayout, this throws
      // ClassCastException even though every child was found.
      return new FragmentErrorMtsConnectBinding((ConstraintLayout) rootView,
          buttonsBlockMtsErrorScreen, pingoImage, subtitleMtsErrorScreen, titleMtsErrorScreen);
    }
    // The numeric id is turned into its package:type/entry name so the message names the view; a
    // missing subtitleMtsErrorScreen, for example, is reported by that entry name rather than as
    // an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
