/*
 * Turns the fragment_no_coords layout into an object with one typed field per required child view.
 * inflate builds the view tree without attaching it through the inflater, then hands the root to
 * bind. bind looks up the nine child views by id in a fixed order and builds the holder only if
 * every one is found; otherwise it throws a NullPointerException naming the first missing id. The
 * root must be a FrameLayout. It is kept both as rootView, returned by getRoot, and as the public
 * root field.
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

import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.warnings.parent.R;

public final class FragmentNoCoordsBinding implements ViewBinding {

  private FragmentNoCoordsBinding(@NonNull FrameLayout rootView, ButtonsBlock buttons,
                                  NestedScrollView content, TextView howAreYouTextView, IconBlock iconBlock, FrameLayout root, TextView subtitle,
                                  TextView title, TextView whereAreYouTextView, TextView worriedTextView, TextView writeMeTextView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.content = content;
    this.howAreYouTextView = howAreYouTextView;
    this.iconBlock = iconBlock;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
    this.whereAreYouTextView = whereAreYouTextView;
    this.worriedTextView = worriedTextView;
    this.writeMeTextView = writeMeTextView;
  }

  public final ButtonsBlock buttons;

  private final @NonNull FrameLayout rootView;

  public final NestedScrollView content;

  public final TextView howAreYouTextView;

  public final IconBlock iconBlock;

  /**
   * This holds the same FrameLayout as rootView; bind passes the cast root for both constructor
   * arguments.
   */
  public final FrameLayout root;

  public final TextView subtitle;

  public final TextView title;

  public final TextView whereAreYouTextView;

  public final TextView worriedTextView;

  public final TextView writeMeTextView;

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoCoordsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoCoordsBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind casts. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_no_coords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoCoordsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup leaves id set to the view that was not found and jumps out of the block.
    // Only a complete set reaches the return inside.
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

      id = R.id.howAreYouTextView;
      TextView howAreYouTextView = ViewBindings.findChildViewById(rootView, id);
      if (howAreYouTextView == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only children, so it is cast
      // directly. A non-FrameLayout root throws ClassCastException.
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

      id = R.id.whereAreYouTextView;
      TextView whereAreYouTextView = ViewBindings.findChildViewById(rootView, id);
      if (whereAreYouTextView == null) {
        break missingId;
      }

      id = R.id.worriedTextView;
      TextView worriedTextView = ViewBindings.findChildViewById(rootView, id);
      if (worriedTextView == null) {
        break missingId;
      }

      id = R.id.writeMeTextView;
      TextView writeMeTextView = ViewBindings.findChildViewById(rootView, id);
      if (writeMeTextView == null) {
        break missingId;
      }

      return new FragmentNoCoordsBinding((FrameLayout) rootView, buttons, content,
          howAreYouTextView, iconBlock, root, subtitle, title, whereAreYouTextView, worriedTextView,
          writeMeTextView);
    }
    // Example: if subtitle and title are both absent, subtitle is checked first, so the message
    // names only subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
