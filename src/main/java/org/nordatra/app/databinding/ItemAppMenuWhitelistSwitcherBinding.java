/*
 * Binds the whitelist switcher menu item layout, a ConstraintLayout root with an image, a
 * MagicSwitcher and a title, to typed fields. inflate builds the tree and hands it to bind. bind
 * finds the three children by id and either returns a fully filled binding or throws
 * NullPointerException naming the first id that is missing.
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
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.MagicSwitcher;

public final class ItemAppMenuWhitelistSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemWhitelistImage;

  @NonNull
  public final MagicSwitcher itemWhitelistSwitcher;

  @NonNull
  public final AppTextView itemWhitelistTitle;

  private ItemAppMenuWhitelistSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemWhitelistImage,
      @NonNull MagicSwitcher itemWhitelistSwitcher, @NonNull AppTextView itemWhitelistTitle) {
    this.rootView = rootView;
    this.itemWhitelistImage = itemWhitelistImage;
    this.itemWhitelistSwitcher = itemWhitelistSwitcher;
    this.itemWhitelistTitle = itemWhitelistTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuWhitelistSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuWhitelistSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps the returned view the item root instead of the
    // parent. If attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_app_menu_whitelist_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuWhitelistSwitcherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run image, switcher, title, and id is set before each one, so the error after
    // the block reports the first view that came back null.
    missingId: {
      id = R.id.item_whitelist_image;
      AppCompatImageView itemWhitelistImage = ViewBindings.findChildViewById(rootView, id);
      if (itemWhitelistImage == null) {
        break missingId;
      }

      id = R.id.item_whitelist_switcher;
      // The lookup's result is checked against the declared type when it is assigned, so a view
      // with this id that is not a MagicSwitcher throws ClassCastException.
      MagicSwitcher itemWhitelistSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (itemWhitelistSwitcher == null) {
        break missingId;
      }

      id = R.id.item_whitelist_title;
      AppTextView itemWhitelistTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemWhitelistTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new ItemAppMenuWhitelistSwitcherBinding((ConstraintLayout) rootView,
          itemWhitelistImage, itemWhitelistSwitcher, itemWhitelistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
