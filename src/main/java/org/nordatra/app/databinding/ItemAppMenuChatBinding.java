/*
 * Binds one chat entry of the app menu: an icon, a title text and a counter badge. The badge's
 * included layout is wrapped in its own ViewBadgeRedDotBinding. The inflate overloads inflate the
 * layout and hand its root to bind. bind resolves the counter, icon and title in that order and
 * throws a NullPointerException naming the first missing id. The result keeps the root
 * LinearLayout plus final references to the children.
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

public final class ItemAppMenuChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as the nested binding built from the included counter view, not as a bare View.
   */
  @NonNull
  public final ViewBadgeRedDotBinding itemAppMenuCounter;

  @NonNull
  public final AppCompatImageView itemAppMenuIcon;

  @NonNull
  public final AppTextView itemAppMenuTitle;

  private ItemAppMenuChatBinding(@NonNull LinearLayout rootView,
      @NonNull ViewBadgeRedDotBinding itemAppMenuCounter,
      @NonNull AppCompatImageView itemAppMenuIcon, @NonNull AppTextView itemAppMenuTitle) {
    this.rootView = rootView;
    this.itemAppMenuCounter = itemAppMenuCounter;
    this.itemAppMenuIcon = itemAppMenuIcon;
    this.itemAppMenuTitle = itemAppMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_menu_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the missing
    // view. If only the title is absent, id holds the title id when the error below is built.
    missingId: {
      id = ru.gdemoideti.parent.R.id.item_app_menu_counter;
      View itemAppMenuCounter = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuCounter == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before the icon and title are
      // looked up, so its bind runs even if a later lookup here fails.
      ViewBadgeRedDotBinding binding_itemAppMenuCounter = ViewBadgeRedDotBinding.bind(itemAppMenuCounter);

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

      // The cast requires the inflated root to be a LinearLayout.
      return new ItemAppMenuChatBinding((LinearLayout) rootView, binding_itemAppMenuCounter,
          itemAppMenuIcon, itemAppMenuTitle);
    }
    // Reached only through a break, with id still holding the value from the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
