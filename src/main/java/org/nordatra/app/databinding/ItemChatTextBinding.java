/*
 * Binds item_chat_text, the plain message row, holding status, message and sender texts and the
 * LinearLayout root. Callers go through inflate, or call bind on an existing view. bind returns a
 * binding only after all three child lookups succeed and otherwise throws a NullPointerException
 * naming the first missing id. The message id is read from a different R class than the status and
 * sender ids.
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
import org.nordatra.uikit.components.AppTextView;

public final class ItemChatTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView llStatus;

  @NonNull
  public final AppTextView message;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView sender;

  private ItemChatTextBinding(@NonNull LinearLayout rootView, @NonNull AppTextView llStatus,
      @NonNull AppTextView message, @NonNull LinearLayout root, @NonNull AppTextView sender) {
    this.rootView = rootView;
    this.llStatus = llStatus;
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
  public static ItemChatTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but left unattached; addView is called only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup is what lets the shared throw below name the exact missing
      // view.
      id = R.id.llStatus;
      AppTextView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = org.nordatra.R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Unlike the children, the root is not searched for but cast directly, so this step cannot
      // break out.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sender;
      AppTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      // All three children are non-null at this point, so the binding's NonNull fields hold for
      // the object returned.
      return new ItemChatTextBinding((LinearLayout) rootView, llStatus, message, root, sender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
