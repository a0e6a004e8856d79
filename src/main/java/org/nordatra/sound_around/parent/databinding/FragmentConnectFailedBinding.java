/*
 * Holds the connect-failed screen's views: a LinearLayout root holding a ButtonsBlock, an
 * IconBlock, and title and text views. Both inflate overloads feed the new tree into bind, which
 * looks children up by id in a fixed order and stops at the first one absent. The root field and
 * getRoot return the same LinearLayout, since bind takes the root field from the top view instead
 * of searching for it.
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

public final class FragmentConnectFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * Same object as rootView, also exposed under this name.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentConnectFailedBinding(@NonNull LinearLayout rootView,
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
  public static FragmentConnectFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done separately below so that
    // bind receives the inflated root, not the parent, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_connect_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectFailedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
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

      // There is no lookup and no null check here, because the top view itself serves as root, so
      // this step cannot send control to the error path.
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

      return new FragmentConnectFailedBinding((LinearLayout) rootView, buttons, iconBlock, root,
          text, title);
    }
    // id still holds the last id tried, for example R.id.text when buttons and iconBlock were
    // found but text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
