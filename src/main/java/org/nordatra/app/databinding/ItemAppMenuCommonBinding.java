/*
 * Binds one common app menu entry made of an icon, a title text and an is-watched badge. The badge
 * is an included layout wrapped in a ViewBadgeRedDotBinding. The inflate overloads inflate the
 * layout and pass its root to bind. bind resolves the icon, badge and title in that order and
 * throws a NullPointerException naming the first id it cannot find. The returned binding holds the
 * root LinearLayout and final references to those children.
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

public final class ItemAppMenuCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemAppMenuIcon;

  /**
   * A nested badge binding built from the included view under the is-watched id, unlike the offer
   * item, where the same id resolves to a plain image view.
   */
  @NonNull
  public final ViewBadgeRedDotBinding itemAppMenuIsWatched;

  @NonNull
  public final AppTextView itemAppMenuTitle;

  private ItemAppMenuCommonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemAppMenuIcon,
      @NonNull ViewBadgeRedDotBinding itemAppMenuIsWatched,
      @NonNull AppTextView itemAppMenuTitle) {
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
  public static ItemAppMenuCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching; the parent only shapes layout params, and the
    // addView below attaches, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_app_menu_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuCommonBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so when a lookup returns null and breaks, id names
    // exactly that view. With icon and badge present but title absent, the error reports the title
    // id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.item_app_menu_icon;
      AppCompatImageView itemAppMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.item_app_menu_is_watched;
      View itemAppMenuIsWatched = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuIsWatched == null) {
        break missingId;
      }
      // The badge binding is built before the title lookup; the title is still checked afterwards
      // and can abort the whole bind.
      ViewBadgeRedDotBinding binding_itemAppMenuIsWatched = ViewBadgeRedDotBinding.bind(itemAppMenuIsWatched);

      id = ru.gdemoideti.parent.R.id.item_app_menu_title;
      AppTextView itemAppMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAppMenuTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type.
      return new ItemAppMenuCommonBinding((LinearLayout) rootView, itemAppMenuIcon,
          binding_itemAppMenuIsWatched, itemAppMenuTitle);
    }
    // Turns the failed numeric id into a resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
