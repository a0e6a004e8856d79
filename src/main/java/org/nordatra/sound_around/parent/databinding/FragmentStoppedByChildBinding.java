/*
 * Binds the fragment_stopped_by_child layout: a ButtonsBlock, an IconBlock and text and title
 * TextViews under a LinearLayout root, which is also exposed as the field root. Both inflate
 * overloads end in bind, which resolves the four children by id before calling the private
 * constructor. If a child is missing, no binding is built and bind throws with that child's
 * resource name.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentStoppedByChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * The same LinearLayout as rootView, passed into the constructor a second time.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentStoppedByChildBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull IconBlock iconBlock, @NonNull LinearLayout root,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.iconBlock = iconBlock;
    this.root = root;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoppedByChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoppedByChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a true attachToParent is carried out by the explicit addView,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_stopped_by_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoppedByChildBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // Lookups go buttons, iconBlock, text, title; the first one that returns null ends the block
    // and sends control to the throw.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      // No lookup is needed for the root, so id keeps R.id.iconBlock; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast here repeats the one above, so both rootView and root end up as the same
      // LinearLayout instance.
      return new FragmentStoppedByChildBinding((LinearLayout) rootView, buttons, iconBlock, root,
          text, title);
    }
    // Example: with text missing, id is R.id.text, and the exception reads "Missing required view
    // with ID: " followed by a name like package:id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
