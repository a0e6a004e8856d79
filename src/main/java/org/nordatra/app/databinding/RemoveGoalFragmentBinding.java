/*
 * Gives typed access to the remove_goal_fragment layout: a LinearLayout root, a ButtonsBlock, a
 * progress view and the FrameLayout around it. inflate builds the tree and passes it to bind. bind
 * finds the three children by id, reuses the root itself as parentLayout, and either builds the
 * binding or throws naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class RemoveGoalFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttonsBlock;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  private RemoveGoalFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock buttonsBlock, @NonNull LinearLayout parentLayout,
      @NonNull View progress, @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.buttonsBlock = buttonsBlock;
    this.parentLayout = parentLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveGoalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveGoalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The view is attached afterwards when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.remove_goal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveGoalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttons_block comes from the app's R, while progress and progressLayout come from another
      // package's R class.
      id = R.id.buttons_block;
      ButtonsBlock buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      // parentLayout is the root itself, taken by a cast instead of a lookup. findChildViewById
      // searches only the views below rootView, so it would not find the root. If the root is not
      // a LinearLayout, this cast throws before the remaining lookups run.
      LinearLayout parentLayout = (LinearLayout) rootView;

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

      // rootView and parentLayout are the same object, so getRoot and parentLayout always return
      // the same view.
      return new RemoveGoalFragmentBinding((LinearLayout) rootView, buttonsBlock, parentLayout,
          progress, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
