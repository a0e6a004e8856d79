/*
 * Turns the fragment_instructions layout into an object with one typed field per required child
 * view. inflate builds the view tree, always without attaching it through the inflater, then calls
 * bind. bind looks up each child by id, in a fixed order, and calls the private constructor only
 * when all of them are found. The root must be a NestedScrollView. It is returned by getRoot and
 * also exposed as instructionsScrollView. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a layout edit that drops an id fails as
 * soon as the layout is bound.
 */
package org.nordatra.warnings.parent.databinding;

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

import org.nordatra.uikit.combos.IconBlock;
import org.nordatra.uikit.combos.SetupChildInstructionsView;
import org.nordatra.warnings.parent.R;

/**
 * All fields are set once in the private constructor, which only bind calls. Each instance
 * therefore describes exactly one inflated tree.
 */
public final class FragmentInstructionsBinding implements ViewBinding {

  private final @NonNull NestedScrollView rootView;

  public final @NonNull TextView instructionsGetHelpBtn;

  public final @NonNull IconBlock instructionsIllustration;

  public final @NonNull LinearLayout instructionsList;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for it.
   */
  public final @NonNull NestedScrollView instructionsScrollView;

  public final @NonNull TextView instructionsText;

  public final @NonNull TextView instructionsTitle;

  public final @NonNull SetupChildInstructionsView setupChildInstructionsView;

  private FragmentInstructionsBinding(@NonNull NestedScrollView rootView,
                                      @NonNull TextView instructionsGetHelpBtn,
                                      @NonNull IconBlock instructionsIllustration,
                                      @NonNull LinearLayout instructionsList,
                                      @NonNull NestedScrollView instructionsScrollView,
                                      @NonNull TextView instructionsText,
                                      @NonNull TextView instructionsTitle,
                                      @NonNull SetupChildInstructionsView setupChildInstructionsView) {
    this.rootView = rootView;
    this.instructionsGetHelpBtn = instructionsGetHelpBtn;
    this.instructionsIllustration = instructionsIllustration;
    this.instructionsList = instructionsList;
    this.instructionsScrollView = instructionsScrollView;
    this.instructionsText = instructionsText;
    this.instructionsTitle = instructionsTitle;
    this.setupChildInstructionsView = setupChildInstructionsView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout parameters from a container and
    // is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstructionsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which bind needs. Attaching is done by addView below, and that path requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstructionsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its id.
    int id;
    // break jumps past the block with id still holding the id that failed. A successful lookup of
    // every child returns from inside the block, so the lines after it run only when a view is
    // missing.
    missingId: {
      id = R.id.instructions_get_help_btn;
      TextView instructionsGetHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (instructionsGetHelpBtn == null) {
        break missingId;
      }

      id = R.id.instructions_illustration;
      IconBlock instructionsIllustration = ViewBindings.findChildViewById(rootView, id);
      if (instructionsIllustration == null) {
        break missingId;
      }

      id = R.id.instructions_list;
      LinearLayout instructionsList = ViewBindings.findChildViewById(rootView, id);
      if (instructionsList == null) {
        break missingId;
      }

      // findChildViewById searches only the children of rootView, so the root is taken by cast
      // instead. A root of any other type throws ClassCastException here.
      NestedScrollView instructionsScrollView = (NestedScrollView) rootView;

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.instructions_title;
      TextView instructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTitle == null) {
        break missingId;
      }

      id = R.id.setupChildInstructionsView;
      SetupChildInstructionsView setupChildInstructionsView = ViewBindings.findChildViewById(rootView, id);
      if (setupChildInstructionsView == null) {
        break missingId;
      }

      return new FragmentInstructionsBinding((NestedScrollView) rootView,
          instructionsGetHelpBtn, instructionsIllustration, instructionsList,
          instructionsScrollView, instructionsText, instructionsTitle,
          setupChildInstructionsView);
    }
    // Example: if instructions_list is absent, id equals R.id.instructions_list and
    // getResourceName yields its package:id/instructions_list form for the message. The children
    // after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
