/*
 * Builds and binds the item_wcontact1 layout. Its LinearLayout root holds two AppTextViews, name
 * and number, and two image views, ivRegroup and remove. inflate creates the tree and passes its
 * root to bind. bind checks the four ids in order and builds an instance only when every view is
 * found. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemWcontact1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRegroup;

  @NonNull
  public final AppTextView name;

  @NonNull
  public final AppTextView number;

  @NonNull
  public final AppCompatImageView remove;

  private ItemWcontact1Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRegroup, @NonNull AppTextView name,
      @NonNull AppTextView number, @NonNull AppCompatImageView remove) {
    this.rootView = rootView;
    this.ivRegroup = ivRegroup;
    this.name = name;
    this.number = number;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWcontact1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container LayoutParams, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWcontact1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater generate LayoutParams for the root without attaching it. The
    // addView below attaches the root, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wcontact1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWcontact1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block with id holding the failed lookup. For example, if ivRegroup and
    // name are present but number is absent, the message names number, and remove is never
    // checked.
    missingId: {
      id = R.id.ivRegroup;
      AppCompatImageView ivRegroup = ViewBindings.findChildViewById(rootView, id);
      if (ivRegroup == null) {
        break missingId;
      }

      id = R.id.name;
      AppTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      AppTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot; another root class throws
      // ClassCastException here.
      return new ItemWcontact1Binding((LinearLayout) rootView, ivRegroup, name, number, remove);
    }
    // Reached only after a break. The id is turned into its resource name so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
