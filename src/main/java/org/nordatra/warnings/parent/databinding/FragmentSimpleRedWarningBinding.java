/*
 * Turns the fragment_simple_red_warning layout into an object with typed fields for its buttons,
 * content, icon, progress views and texts. inflate builds the view tree without attaching it
 * through the inflater and passes the root to bind. bind resolves each child by id in a fixed
 * order. It throws a NullPointerException naming the first missing id, or returns a holder whose
 * fields are all non-null. The root must be a FrameLayout and is exposed both through getRoot and
 * as the root field.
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

public final class FragmentSimpleRedWarningBinding implements ViewBinding {

  public final @NonNull ButtonsBlock buttons;

  private final @NonNull FrameLayout rootView;

  @NonNull
  public final NestedScrollView content;

  public final @NonNull IconBlock iconBlock;

  /**
   * This is typed as plain View, so a view of any class with the progress id is accepted. The
   * other children must match their declared classes, or the assignment in bind fails with
   * ClassCastException.
   */
  public final @NonNull View progress;

  public final @NonNull FrameLayout progressLayout;

  /**
   * This is the same object as rootView; bind passes the cast root twice.
   */
  public final @NonNull FrameLayout root;

  public final @NonNull TextView subtitle;

  public final @NonNull TextView title;

  private FragmentSimpleRedWarningBinding(@NonNull FrameLayout rootView,
                                          @NonNull ButtonsBlock buttons, @NonNull NestedScrollView content,
                                          @NonNull IconBlock iconBlock, @NonNull View progress,
                                          @NonNull FrameLayout progressLayout, @NonNull FrameLayout root,
                                          @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.content = content;
    this.iconBlock = iconBlock;
    this.progress = progress;
    this.progressLayout = progressLayout;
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
  public static FragmentSimpleRedWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleRedWarningBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root that bind expects. A true
    // attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_simple_red_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleRedWarningBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its id.
    int id;
    // A break leaves id holding the child that was not found. Only the return inside the block
    // completes binding.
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

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView.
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

      return new FragmentSimpleRedWarningBinding((FrameLayout) rootView, buttons, content,
          iconBlock, progress, progressLayout, root, subtitle, title);
    }
    // Example: a layout without progressLayout fails here with its package:id/progressLayout name;
    // subtitle and title are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
