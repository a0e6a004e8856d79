/*
 * Binds an offer entry of the app menu made of an icon, an is-watched image and a title text, all
 * held as plain views. The inflate overloads inflate the layout and hand its root to bind. bind
 * resolves the icon, the is-watched image and the title in order and throws a NullPointerException
 * naming the first id it cannot find. The binding then holds the root LinearLayout and final
 * references to the three views.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppMenuOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemAppMenuIcon;

  /**
   * Here the is-watched id resolves to a plain image view, while the common item binds the same id
   * as a nested badge binding, so the view type differs between the two layouts.
   */
  @NonNull
  public final AppCompatImageView itemAppMenuIsWatched;

  @NonNull
  public final AppTextView itemAppMenuTitle;

  private ItemAppMenuOfferBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemAppMenuIcon,
      @NonNull AppCompatImageView itemAppMenuIsWatched, @NonNull AppTextView itemAppMenuTitle) {
    this.rootView = rootView;
    this.itemAppMenuIcon = itemAppMenuIcon;
    this.itemAppMenuIsWatched = itemAppMenuIsWatched;
    this.itemAppMenuTitle = itemAppMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only contributes layout params; addView below attaches it and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_menu_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuOfferBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id at the view that was missing. If the
    // icon is present but the is-watched image is not, the error names the is-watched id, and the
    // title is never looked up.
    missingId: {
      id = ru.gdemoideti.parent.R.id.item_app_menu_icon;
      AppCompatImageView itemAppMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.item_app_menu_is_watched;
      AppCompatImageView itemAppMenuIsWatched = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuIsWatched == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.item_app_menu_title;
      AppTextView itemAppMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuTitle == null) {
        break missingId;
      }

      // Only reached after all three lookups return views; the cast requires the root to be a
      // LinearLayout.
      return new ItemAppMenuOfferBinding((LinearLayout) rootView, itemAppMenuIcon,
          itemAppMenuIsWatched, itemAppMenuTitle);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
