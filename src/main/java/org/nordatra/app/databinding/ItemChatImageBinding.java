/*
 * Binds item_chat_image, exposing an image view, status and sender texts, and the root layout.
 * bind checks image, llStatus and sender in that order and stops at the first one that is absent.
 * The root field and getRoot return the same view. Children are found through
 * ViewBindings.findChildViewById, which searches the views below the root and returns null instead
 * of throwing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemChatImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView llStatus;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView sender;

  /**
   * Only bind calls this, after every argument has been found, so no field is ever null.
   */
  private ItemChatImageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView llStatus, @NonNull LinearLayout root,
      @NonNull AppCompatTextView sender) {
    this.rootView = rootView;
    this.image = image;
    this.llStatus = llStatus;
    this.root = root;
    this.sender = sender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets the root take layout params of the parent's type even
    // when it is not attached.
    View root = inflater.inflate(R.layout.item_chat_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image id is read from a different R class than the other ids here. It must still match
      // a view inside this layout, or bind stops at this first step.
      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llStatus;
      AppCompatTextView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      // The root is not checked for null because it is the view passed in. The cast fails only if
      // the layout's top element is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sender;
      AppCompatTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      return new ItemChatImageBinding((LinearLayout) rootView, image, llStatus, root, sender);
    }
    // This is reached only through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
