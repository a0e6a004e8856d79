/*
 * Holds typed references to the views of the add-goal layout. inflate builds the view tree from
 * R.layout.add_goal_fragment and hands it to bind, which finds each required child by id before
 * creating the object through the private constructor. Callers use inflate when they need a new
 * tree, or bind when a tree already exists. getRoot then returns the top FrameLayout to attach or
 * display. A missing child makes bind throw before any instance exists, so every constructed
 * binding has all of its fields filled.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class AddGoalFragmentBinding implements ViewBinding {
  /**
   * The view that bind received. parentLayout holds this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText awardsEditText;

  @NonNull
  public final ButtonsBlock buttonsBlock;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final EditText goalTitleEditText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Not looked up by id: bind fills it with the root itself, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  private AddGoalFragmentBinding(@NonNull FrameLayout rootView, @NonNull EditText awardsEditText,
      @NonNull ButtonsBlock buttonsBlock, @NonNull LinearLayout contentView,
      @NonNull EditText goalTitleEditText, @NonNull NestedScrollView nestedScrollView,
      @NonNull FrameLayout parentLayout, @NonNull View progress,
      @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.awardsEditText = awardsEditText;
    this.buttonsBlock = buttonsBlock;
    this.contentView = contentView;
    this.goalTitleEditText = goalTitleEditText;
    this.nestedScrollView = nestedScrollView;
    this.parentLayout = parentLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddGoalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree comes back detached and its root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddGoalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params fit it, and attaching is done by hand
    // below. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_goal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws while the tree is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AddGoalFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the code after it, with id still
    // holding the id that failed. Reaching the end of the block returns the binding instead.
    // Example: if awardsEditText is found but buttons_block is not, id equals R.id.buttons_block
    // at the break, so the message names that entry.
    missingId: {
      id = ru.gdemoideti.parent.R.id.awardsEditText;
      EditText awardsEditText = ViewBindings.findChildViewById(rootView, id);
      if (awardsEditText == null) {
        break missingId;
      }

      id = R.id.buttons_block;
      ButtonsBlock buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.goalTitleEditText;
      EditText goalTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (goalTitleEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout, before the
      // two remaining lookups run.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      return new AddGoalFragmentBinding((FrameLayout) rootView, awardsEditText, buttonsBlock,
          contentView, goalTitleEditText, nestedScrollView, parentLayout, progress, progressLayout);
    }
    // Reached only through a break. getResourceName renders the failing int as a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
