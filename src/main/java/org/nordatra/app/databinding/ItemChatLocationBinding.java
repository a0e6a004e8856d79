/*
 * Gives typed access to the item_chat_location layout: a status text, a location image, a sender
 * text, and the root LinearLayout exposed both as root and through getRoot. The inflate methods
 * create the views, optionally add them to a parent, and delegate to bind. bind verifies that each
 * required child exists before constructing the binding, so a returned instance holds no null
 * fields.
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

public final class ItemChatLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView llStatus;

  @NonNull
  public final AppCompatImageView location;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView sender;

  private ItemChatLocationBinding(@NonNull LinearLayout rootView, @NonNull AppTextView llStatus,
      @NonNull AppCompatImageView location, @NonNull LinearLayout root,
      @NonNull AppTextView sender) {
    this.rootView = rootView;
    this.llStatus = llStatus;
    this.location = location;
    this.root = root;
    this.sender = sender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and it is added to the parent only when attachToParent is
    // true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.item_chat_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run llStatus, then location, then sender. If two are missing, only the earlier
      // one is named in the exception.
      id = R.id.llStatus;
      AppTextView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.location;
      AppCompatImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // This is the cast view itself and not a child lookup, so root and rootView end up as the
      // same object.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sender;
      AppTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      // The root view is passed twice: once for the private rootView behind getRoot and once for
      // the public root field.
      return new ItemChatLocationBinding((LinearLayout) rootView, llStatus, location, root, sender);
    }
    // The integer id is turned into its resource name so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
