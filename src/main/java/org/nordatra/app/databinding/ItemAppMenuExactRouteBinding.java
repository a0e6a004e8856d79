/*
 * Binds an app menu entry made of a badge image, an icon and a title text. All three are plain
 * views rather than nested bindings. The inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the badge, icon and title in that order and throws a NullPointerException
 * naming the first id not found. The resulting binding holds the root LinearLayout and final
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

public final class ItemAppMenuExactRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain AppCompatImageView, unlike the chat and common items, which wrap their badge in a
   * nested binding.
   */
  @NonNull
  public final AppCompatImageView itemAppMenuBadge;

  @NonNull
  public final AppCompatImageView itemAppMenuIcon;

  @NonNull
  public final AppTextView itemAppMenuTitle;

  private ItemAppMenuExactRouteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemAppMenuBadge, @NonNull AppCompatImageView itemAppMenuIcon,
      @NonNull AppTextView itemAppMenuTitle) {
    this.rootView = rootView;
    this.itemAppMenuBadge = itemAppMenuBadge;
    this.itemAppMenuIcon = itemAppMenuIcon;
    this.itemAppMenuTitle = itemAppMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuExactRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuExactRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a given parent only shapes layout params, and the addView below,
    // which needs a non-null parent, does the attaching.
    View root = inflater.inflate(R.layout.item_app_menu_exact_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuExactRouteBinding bind(@NonNull View rootView) {
    int id;
    // The badge is looked up first, so when the badge is absent the error names the badge id even
    // if the icon and title are also missing. Each later step overwrites id before its own lookup.
    missingId: {
      id = ru.gdemoideti.parent.R.id.item_app_menu_badge;
      AppCompatImageView itemAppMenuBadge = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuBadge == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.item_app_menu_icon;
      AppCompatImageView itemAppMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.item_app_menu_title;
      AppTextView itemAppMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuTitle == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast throws ClassCastException unless the root is a
      // LinearLayout.
      return new ItemAppMenuExactRouteBinding((LinearLayout) rootView, itemAppMenuBadge,
          itemAppMenuIcon, itemAppMenuTitle);
    }
    // Builds the message from the id of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
