/*
 * Binds the fragment_no_inernet layout: an IconBlock, two TextViews (text and title) and a
 * try-again AppCompatButton under a LinearLayout root. The root is also exposed as the public
 * field root. The inflate overloads inflate the layout and hand it to bind, which resolves each
 * child in a fixed order. It throws NullPointerException naming the first id it cannot find, so a
 * returned binding never holds a null view.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentNoInernetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * Same object as the private rootView, kept public so callers can reach the root under this name
   * as well as through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatButton tryAgainButton;

  private FragmentNoInernetBinding(@NonNull LinearLayout rootView, @NonNull IconBlock iconBlock,
      @NonNull LinearLayout root, @NonNull TextView text, @NonNull TextView title,
      @NonNull AppCompatButton tryAgainButton) {
    this.rootView = rootView;
    this.iconBlock = iconBlock;
    this.root = root;
    this.text = text;
    this.title = title;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoInernetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoInernetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so a true attachToParent is honoured only by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_no_inernet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoInernetBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // Four child lookups: iconBlock, text, title, try_again_button. A break from any of them skips
    // the constructor and goes straight to the error path.
    missingId: {
      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      // The root needs no search and does not touch id; a non-LinearLayout root throws
      // ClassCastException here rather than a missing-view error.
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

      id = R.id.try_again_button;
      AppCompatButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new FragmentNoInernetBinding((LinearLayout) rootView, iconBlock, root, text, title,
          tryAgainButton);
    }
    // Example: a layout with iconBlock and text but no title leaves id at R.id.title, so the
    // message ends with a name like package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
