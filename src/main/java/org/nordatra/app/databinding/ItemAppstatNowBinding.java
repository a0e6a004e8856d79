/*
 * Binds the item_appstat_now layout, whose root is a LinearLayout, to four typed child views: one
 * image view and three AppTextViews. The inflate overloads inflate the layout and hand its root to
 * bind. bind looks up each child by id in turn and returns a binding only when all four exist.
 * Otherwise it throws a NullPointerException that names the first missing id. The ids come from
 * three R classes, so each must be defined by the layout under the matching resource name.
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

public final class ItemAppstatNowBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given view to LinearLayout to fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppTextView name;

  @NonNull
  public final AppTextView settings;

  @NonNull
  public final AppTextView title;

  private ItemAppstatNowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull AppTextView name, @NonNull AppTextView settings, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.settings = settings;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the view has default layout params and belongs to no tree until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's root instead of the parent, which
    // bind needs. Attaching is then done explicitly.
    View root = inflater.inflate(R.layout.item_appstat_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatNowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Stops at the first id that resolves to no view under rootView; the checks below it never
      // run in that case.
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.name;
      AppTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.settings;
      AppTextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Throws a ClassCastException if rootView is not a LinearLayout, even though all four
      // children were found.
      return new ItemAppstatNowBinding((LinearLayout) rootView, icon, name, settings, title);
    }
    // Reached only by a break; the resource name of the last assigned id becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
