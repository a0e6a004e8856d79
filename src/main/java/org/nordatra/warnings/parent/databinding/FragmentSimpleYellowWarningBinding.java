/*
 * Binds the views of the fragment_simple_yellow_warning layout to final fields so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each required child by ID and builds the holder only when all of them are
 * found; otherwise it throws, naming the first ID it could not find. The root field and getRoot
 * return the same FrameLayout, so the layout's top element must be a FrameLayout.
 */
package org.nordatra.warnings.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlocks;
import org.nordatra.warnings.parent.R;

public final class FragmentSimpleYellowWarningBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind passes the same cast rootView for both this and
   * the public root field, so the two always refer to one object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final UniversalBlocks affectedFunctions;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final IconBlock iconBlock;

  /**
   * Declared as a plain View, so bind only needs some view with this ID to exist, whatever its
   * class.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatButton singleButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already confirmed that every argument
   * is non-null.
   */
  private FragmentSimpleYellowWarningBinding(@NonNull FrameLayout rootView,
      @NonNull TextView additionalText, @NonNull UniversalBlocks affectedFunctions,
      @NonNull ButtonsBlock buttons, @NonNull NestedScrollView content,
      @NonNull IconBlock iconBlock, @NonNull View progress, @NonNull FrameLayout progressLayout,
      @NonNull FrameLayout root, @NonNull AppCompatButton singleButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.affectedFunctions = affectedFunctions;
    this.buttons = buttons;
    this.content = content;
    this.iconBlock = iconBlock;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.root = root;
    this.singleButton = singleButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleYellowWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout parameters of the inflated root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleYellowWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards when asked; with attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_simple_yellow_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleYellowWarningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id holding the first ID
    // that was not found, and no later IDs are checked.
    missingId: {
      id = R.id.additional_text;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.affected_functions;
      UniversalBlocks affectedFunctions = ViewBindings.findChildViewById(rootView, id);
      if (affectedFunctions == null) {
        break missingId;
      }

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

      // The root field is rootView itself, cast rather than looked up; a rootView that is not a
      // FrameLayout throws ClassCastException here instead of the missing-view error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.singleButton;
      AppCompatButton singleButton = ViewBindings.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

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

      return new FragmentSimpleYellowWarningBinding((FrameLayout) rootView, additionalText,
          affectedFunctions, buttons, content, iconBlock, progress, progressLayout, root,
          singleButton, subtitle, title);
    }
    // Turns the numeric ID into its resource name for the message. For example, if only title is
    // absent, every earlier lookup succeeds, id ends as R.id.title, and that ID's name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
