/*
 * Binds the views of the fragment_uninstalled_pingo layout to final fields. inflate creates the
 * view tree and hands it to bind. bind resolves each required child in a fixed order and either
 * returns a fully populated holder or throws NullPointerException naming the first absent ID. The
 * root field and getRoot are the same FrameLayout.
 */
package org.nordatra.warnings.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.warnings.parent.R;

public final class FragmentUninstalledPingoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final TextView code;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * Typed as the library's MaterialProgressBar, so a view with this ID of another class fails with
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after each lookup has succeeded, so none of the fields can be null.
   */
  private FragmentUninstalledPingoBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull TextView code, @NonNull NestedScrollView content,
      @NonNull IconBlock iconBlock, @NonNull MaterialProgressBar progress,
      @NonNull FrameLayout root, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.code = code;
    this.content = content;
    this.iconBlock = iconBlock;
    this.progress = progress;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUninstalledPingoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUninstalledPingoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching happens separately through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_uninstalled_pingo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUninstalledPingoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call, and control falls through to the
    // error path with id still set to the failed lookup's ID.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Not looked up: the root entry reuses rootView, so a non-FrameLayout root fails here with
      // ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentUninstalledPingoBinding((FrameLayout) rootView, buttons, code, content,
          iconBlock, progress, root, subtitle, title);
    }
    // getResourceName gives the readable package:type/entry form of id, which makes the exception
    // text point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
