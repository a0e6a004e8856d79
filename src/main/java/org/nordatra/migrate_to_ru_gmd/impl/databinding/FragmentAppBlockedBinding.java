/*
 * Binds fragment_app_blocked: a FrameLayout root holding a ButtonsBlock, a title TextView and an
 * IconBlock stored as top. Inflation always routes through bind, which looks up buttons, title and
 * top in that order. It builds the object only when all three exist and otherwise throws, naming
 * the first absent id.
 */
package org.nordatra.migrate_to_ru_gmd.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.migrate_to_ru_gmd.impl.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentAppBlockedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final TextView title;

  @NonNull
  public final IconBlock top;

  private FragmentAppBlockedBinding(@NonNull FrameLayout rootView, @NonNull ButtonsBlock buttons,
      @NonNull TextView title, @NonNull IconBlock top) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps root pointing at the inflated
    // FrameLayout, which bind casts.
    View root = inflater.inflate(R.layout.fragment_app_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppBlockedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      // Generic lookup: a view with this id but of another class fails here with
      // ClassCastException, not with the missing-view exception.
      IconBlock top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root is cast only after all three children were found.
      return new FragmentAppBlockedBinding((FrameLayout) rootView, buttons, title, top);
    }
    // For example, a layout with buttons but without title leaves id as R.id.title, and its
    // resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
