/*
 * Binds the fragment_record_disabled layout. Its FrameLayout root holds a ButtonsBlock, a
 * NestedScrollView content area, an IconBlock, a UniversalBlock for minutes, and subtitle and
 * title TextViews. The inflate overloads inflate the layout and pass it to bind. bind resolves the
 * six children by id, reuses the root for the root field, and constructs the binding only when
 * none are missing. The first absent view ends the search with a NullPointerException carrying its
 * resource name.
 */
package org.nordatra.sound_around.parent.databinding;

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

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class FragmentRecordDisabledBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final IconBlock iconBlock;

  @NonNull
  public final UniversalBlock minutesBlock;

  /**
   * Points to the same FrameLayout as rootView, not to the content scroll view or any other child.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentRecordDisabledBinding(@NonNull FrameLayout rootView, @NonNull ButtonsBlock buttons,
      @NonNull NestedScrollView content, @NonNull IconBlock iconBlock,
      @NonNull UniversalBlock minutesBlock, @NonNull FrameLayout root, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.content = content;
    this.iconBlock = iconBlock;
    this.minutesBlock = minutesBlock;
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
  public static FragmentRecordDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with attachToParent true the addView below does it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_record_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordDisabledBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // The search order is buttons, content, iconBlock, minutesBlock, subtitle, title. If
    // minutesBlock and title are both absent, only minutesBlock appears in the exception, because
    // the block is left at the first failure.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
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

      id = R.id.minutesBlock;
      UniversalBlock minutesBlock = ViewBindings.findChildViewById(rootView, id);
      if (minutesBlock == null) {
        break missingId;
      }

      // The root is used directly with no id lookup, so id still holds R.id.minutesBlock here; a
      // non-FrameLayout root throws ClassCastException.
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

      // The constructor receives the root twice, once as rootView and once as root, so both fields
      // refer to one view.
      return new FragmentRecordDisabledBinding((FrameLayout) rootView, buttons, content, iconBlock,
          minutesBlock, root, subtitle, title);
    }
    // id names the view that ended the block; getResourceName gives a readable form such as
    // package:id/subtitle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
