/*
 * Wraps the item_cancel_save layout so callers get typed references to its button container and
 * its two buttons without calling findViewById themselves. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up each child by id and returns a binding holding
 * them. bind can also be called on a view that was inflated elsewhere. A layout lacking any of the
 * three ids fails at bind time with an exception that names the missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemCancelSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton confirm;

  private ItemCancelSaveBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
      @NonNull AppCompatButton cancel, @NonNull AppCompatButton confirm) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemCancelSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCancelSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, while a non-null parent
    // still supplies matching layout params. Attachment is done explicitly below, so a caller
    // passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.item_cancel_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCancelSaveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // missing view's id. For example, a layout without cancel leaves id equal to R.id.cancel.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other type raises
      // ClassCastException here rather than the missing-view exception.
      return new ItemCancelSaveBinding((LinearLayout) rootView, buttons, cancel, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
