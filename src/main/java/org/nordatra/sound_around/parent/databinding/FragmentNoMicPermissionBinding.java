/*
 * Binds the fragment_no_mic_permission layout, whose root is a NestedScrollView. Beneath it are a
 * help TextView, an IconBlock, a SetupChildInstructionsView, a LinearLayout list and text and
 * title TextViews. Both inflate overloads delegate to bind, and bind finds the six children by id
 * in declaration order. The root is exposed twice, as getRoot and as scrollView. A binding is
 * returned only when every child is present; otherwise bind throws with the resource name of the
 * first absent one.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.SetupChildInstructionsView;

public final class FragmentNoMicPermissionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView getHelpButton;

  @NonNull
  public final IconBlock iconBlock;

  @NonNull
  public final SetupChildInstructionsView instructions;

  @NonNull
  public final LinearLayout list;

  /**
   * The same NestedScrollView as rootView; it comes from the root, not from a child lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentNoMicPermissionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView getHelpButton, @NonNull IconBlock iconBlock,
      @NonNull SetupChildInstructionsView instructions, @NonNull LinearLayout list,
      @NonNull NestedScrollView scrollView, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.getHelpButton = getHelpButton;
    this.iconBlock = iconBlock;
    this.instructions = instructions;
    this.list = list;
    this.scrollView = scrollView;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoMicPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoMicPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the root take its layout parameters while the inflater is told not to
    // attach, so attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.fragment_no_mic_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoMicPermissionBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // Six lookups in order: getHelpButton, iconBlock, instructions, list, text, title. Each
    // assigns id before it searches, which is what the error path below relies on.
    missingId: {
      id = R.id.getHelpButton;
      TextView getHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (getHelpButton == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.instructions;
      SetupChildInstructionsView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so id is left alone; this cast and the one
      // in the constructor call need the layout root to be a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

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

      // Only reachable when all six lookups above returned non-null views.
      return new FragmentNoMicPermissionBinding((NestedScrollView) rootView, getHelpButton,
          iconBlock, instructions, list, scrollView, text, title);
    }
    // Example: with instructions missing, id is R.id.instructions, and the thrown text is "Missing
    // required view with ID: " plus a name like package:id/instructions; later views such as list
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
