/*
 * Provides typed handles for the initial gift layout: a LinearLayout root holding a FrameLayout
 * container, an IconBlock, an AppCompatButton, and title and text views. Both inflate overloads
 * route through bind, which resolves five children by id in order and throws, naming the first one
 * missing. The field message is not a child but the root itself, so message and getRoot return the
 * same LinearLayout.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentInitialGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container itself is bound. Any views placed inside it are not reached through this
   * class.
   */
  @NonNull
  public final FrameLayout customLayoutContainer;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * Same object as rootView, despite the different name.
   */
  @NonNull
  public final LinearLayout message;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentInitialGiftBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout customLayoutContainer, @NonNull IconBlock iconBlock,
      @NonNull LinearLayout message, @NonNull AppCompatButton next, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.customLayoutContainer = customLayoutContainer;
    this.iconBlock = iconBlock;
    this.message = message;
    this.next = next;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInitialGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInitialGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards so that bind receives the inflated LinearLayout
    // rather than parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_initial_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInitialGiftBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.customLayoutContainer;
      FrameLayout customLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (customLayoutContainer == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      // Assigned from the top view without a lookup, so this step cannot fail, and id keeps
      // R.id.iconBlock until the next lookup sets it.
      LinearLayout message = (LinearLayout) rootView;

      id = R.id.next;
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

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

      return new FragmentInitialGiftBinding((LinearLayout) rootView, customLayoutContainer,
          iconBlock, message, next, text, title);
    }
    // For example, if customLayoutContainer, iconBlock and next are found but text is not, id is
    // R.id.text and getResourceName yields its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
