/*
 * Gives typed access to the fragment_install_ru_gmd layout: a FrameLayout root with a
 * ButtonsBlock, two TextViews named text and title, and an IconBlock named top. Both inflate
 * overloads call bind. The constructor is private, so every instance comes from a lookup that
 * found all four ids. The lookup order is buttons, text, title, top, and the first absent id is
 * the one named in the thrown exception.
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

public final class FragmentInstallRuGmdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  /**
   * Both text and title are TextView, so swapping their ids in the layout would still bind without
   * error.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final IconBlock top;

  private FragmentInstallRuGmdBinding(@NonNull FrameLayout rootView, @NonNull ButtonsBlock buttons,
      @NonNull TextView text, @NonNull TextView title, @NonNull IconBlock top) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.text = text;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallRuGmdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallRuGmdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent.addView runs only on request after inflation, so a caller passing true must also pass
    // a parent.
    View root = inflater.inflate(R.layout.fragment_install_ru_gmd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallRuGmdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.text;
      // A null result means the id is absent; a view of another class with this id throws
      // ClassCastException instead.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      IconBlock top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new FragmentInstallRuGmdBinding((FrameLayout) rootView, buttons, text, title, top);
    }
    // Only a failed lookup reaches here; with buttons and text present but title absent, the
    // message carries the resource name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
