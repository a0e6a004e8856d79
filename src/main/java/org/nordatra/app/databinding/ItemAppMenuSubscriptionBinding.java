/*
 * Binds a subscription entry of the app menu. The root is a FrameLayout that holds a background
 * LinearLayout, an icon, a title text and a red-dot badge wrapped in a nested
 * ViewBadgeRedDotBinding. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves bg, icon, redDot and title in that order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemAppMenuSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The LinearLayout found under the bg id inside the FrameLayout root, exposed separately from
   * the root itself.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Nested binding over the included red-dot view rather than the bare View.
   */
  @NonNull
  public final ViewBadgeRedDotBinding redDot;

  @NonNull
  public final TextView title;

  private ItemAppMenuSubscriptionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bg,
      @NonNull AppCompatImageView icon, @NonNull ViewBadgeRedDotBinding redDot,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.redDot = redDot;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the parent only supplies layout params, and the addView below, which
    // needs a non-null parent, attaches the root.
    View root = inflater.inflate(R.layout.item_app_menu_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bg and redDot resolve through org.nordatra.app.R, while icon and title resolve through
      // org.nordatra.R. A renamed id must be changed in the matching R class.
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }
      // The nested badge binding is built before the title lookup, so its bind has already run
      // even if title turns out to be missing.
      ViewBadgeRedDotBinding binding_redDot = ViewBadgeRedDotBinding.bind(redDot);

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unlike the menu items with a LinearLayout root, this cast requires the root to be a
      // FrameLayout; bg is a child found by id, not the root.
      return new ItemAppMenuSubscriptionBinding((FrameLayout) rootView, bg, icon, binding_redDot,
          title);
    }
    // id still holds the value from the failed lookup, from whichever R class that step used, and
    // getResourceName turns it into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
