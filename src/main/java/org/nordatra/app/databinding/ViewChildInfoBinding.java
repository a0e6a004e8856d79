/*
 * Binds the view_child_info layout, rooted at a ShadowContainer, to its divider view and a
 * LinearLayout container found by id. Either inflate overload loads the layout and hands the root
 * to bind. bind checks both children in order and throws, naming the first one that is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewChildInfoBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout topAndBottomContainer;

  private ViewChildInfoBinding(@NonNull ShadowContainer rootView, @NonNull View divider,
      @NonNull LinearLayout topAndBottomContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.topAndBottomContainer = topAndBottomContainer;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters. addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChildInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // divider is read from a second R class and topAndBottomContainer from the imported one.
      // Both must resolve before the binding is built, and divider is reported if both are absent.
      id = ru.gdemoideti.parent.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.topAndBottomContainer;
      LinearLayout topAndBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (topAndBottomContainer == null) {
        break missingId;
      }

      // The cast requires a ShadowContainer root and throws ClassCastException otherwise.
      return new ViewChildInfoBinding((ShadowContainer) rootView, divider, topAndBottomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
