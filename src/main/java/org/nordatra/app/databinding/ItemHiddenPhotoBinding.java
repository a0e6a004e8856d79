/*
 * Binds item_hidden_photo, whose root is itself the only exposed view: an AppCompatImageView
 * returned both by getRoot and as ivHiddenPhotoMini. bind needs no lookups and only casts the
 * root.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class ItemHiddenPhotoBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView ivHiddenPhotoMini;

  private ItemHiddenPhotoBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView ivHiddenPhotoMini) {
    this.rootView = rootView;
    this.ivHiddenPhotoMini = ivHiddenPhotoMini;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHiddenPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHiddenPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what reaches bind even when attachToParent is true, because attaching
    // is done by addView instead of by inflate.
    View root = inflater.inflate(R.layout.item_hidden_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHiddenPhotoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image field and the root are the same object, so changes made through one are seen
    // through the other; a root of another type fails this cast with ClassCastException.
    AppCompatImageView ivHiddenPhotoMini = (AppCompatImageView) rootView;

    return new ItemHiddenPhotoBinding((AppCompatImageView) rootView, ivHiddenPhotoMini);
  }
}
