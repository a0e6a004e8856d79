/*
 * Binds the fragment_call_edit layout, whose root must be a LinearLayout, to typed fields. inflate
 * builds the tree from that layout, adds it to a parent if asked, and passes the root to bind.
 * bind must find eight children, checked in a fixed order: a call button text, a custom button
 * image, description, phone and title texts, an edit container, and left and right icons. The
 * first one missing ends the search, and its resource name goes into the exception.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentCallEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callNowButton;

  @NonNull
  public final AppCompatImageView customBtnImage;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final RelativeLayout editLayout;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentCallEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callNowButton, @NonNull AppCompatImageView customBtnImage,
      @NonNull TextView descriptionTextView, @NonNull RelativeLayout editLayout,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull TextView phoneTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.callNowButton = callNowButton;
    this.customBtnImage = customBtnImage;
    this.descriptionTextView = descriptionTextView;
    this.editLayout = editLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.phoneTextView = phoneTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than the parent. An attach
    // request is applied afterwards with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_call_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallEditBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Ids in this method come from three different R classes. The lookup compares integers only,
      // so each constant must equal the id this layout assigns.
      id = ru.gdemoideti.parent.R.id.callNowButton;
      TextView callNowButton = ViewBindings.findChildViewById(rootView, id);
      if (callNowButton == null) {
        break missingId;
      }

      // custom_btn_image comes from the org.nordatra.auth R class. The layout must use that same
      // id value for this image.
      id = org.nordatra.auth.R.id.custom_btn_image;
      AppCompatImageView customBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (customBtnImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.editLayout;
      RelativeLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      // iconLeft and iconRight use this module's own R class, while their neighbours use other R
      // classes; only the values matter to the search.
      id = R.id.iconLeft;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.iconRight;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException even after
      // all eight children were found.
      return new FragmentCallEditBinding((LinearLayout) rootView, callNowButton, customBtnImage,
          descriptionTextView, editLayout, iconLeft, iconRight, phoneTextView, titleTextView);
    }
    // Reached only through a break, so id is the first of the eight constants whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
