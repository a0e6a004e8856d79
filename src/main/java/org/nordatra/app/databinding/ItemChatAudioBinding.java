/*
 * Binds the item_chat_audio layout. inflate builds the view tree and passes it to bind, which
 * finds an image button, a status text, a progress view and a sender text under the root and packs
 * them together with the root into one object. The ids are taken from two different R classes, and
 * the layout must carry all of them. A missing id produces a NullPointerException whose message
 * gives that id's resource name.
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

public final class ItemChatAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView button;

  @NonNull
  public final AppTextView llStatus;

  @NonNull
  public final View progress;

  /**
   * Holds the same LinearLayout object as rootView, set from the cast in bind, not a separate
   * child view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTextView sender;

  private ItemChatAudioBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView button,
      @NonNull AppTextView llStatus, @NonNull View progress, @NonNull LinearLayout root,
      @NonNull AppTextView sender) {
    this.rootView = rootView;
    this.button = button;
    this.llStatus = llStatus;
    this.progress = progress;
    this.root = root;
    this.sender = sender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from a different R class than the layout reference, so the lookup succeeds
      // only if the layout declares a view with that id.
      id = ru.gdemoideti.parent.R.id.button;
      AppCompatImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.llStatus;
      AppTextView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      // Typed as plain View, so the layout may use any view class for progress without a cast
      // failing.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is the view passed in, not the result of a lookup, so no null check precedes it.
      // Only a non-LinearLayout top element makes this cast throw.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sender;
      AppTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      return new ItemChatAudioBinding((LinearLayout) rootView, button, llStatus, progress, root,
          sender);
    }
    // getResourceName gives the full "package:type/entry" form, so a missing sender yields a
    // message ending in ":id/sender".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
