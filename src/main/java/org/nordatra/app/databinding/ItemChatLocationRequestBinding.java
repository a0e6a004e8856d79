/*
 * Binds item_chat_location_request, a row with a status text, a location button, a message text
 * and a sender text inside a LinearLayout root. inflate creates the tree and bind resolves the
 * four children in the order llStatus, location, message, sender. The first null result ends the
 * search and becomes the exception's id. The message id is read from a different R class than the
 * others, yet bind requires it to be present in this same layout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ItemChatLocationRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView llStatus;

  /**
   * Typed as AppButton here, whereas the location bindings use an image view for the same id name.
   * Each binding casts to its own layout's view class.
   */
  @NonNull
  public final AppButton location;

  @NonNull
  public final AppTextView message;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView sender;

  private ItemChatLocationRequestBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView llStatus, @NonNull AppButton location, @NonNull AppTextView message,
      @NonNull LinearLayout root, @NonNull AppTextView sender) {
    this.rootView = rootView;
    this.llStatus = llStatus;
    this.location = location;
    this.message = message;
    this.root = root;
    this.sender = sender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLocationRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLocationRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false, so the parent only shapes layout params. Adding
    // to the parent is a separate step that depends on the caller's flag.
    View root = inflater.inflate(R.layout.item_chat_location_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLocationRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llStatus;
      AppTextView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.location;
      AppButton location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // If this lookup fails, the exception reports the message id's resource name, taken from the
      // other R class's package.
      id = org.nordatra.R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The same root object is also stored as the public root field, so callers can use either
      // root or getRoot().
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sender;
      AppTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      return new ItemChatLocationRequestBinding((LinearLayout) rootView, llStatus, location,
          message, root, sender);
    }
    // For example, a layout without a location view leaves id at R.id.location, and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
