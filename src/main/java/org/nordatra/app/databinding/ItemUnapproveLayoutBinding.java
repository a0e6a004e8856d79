/*
 * Builds and binds the item_unapprove_layout layout: a LinearLayout root holding acceptButton and
 * countTextView, both typed as plain TextViews. inflate creates the tree and passes its root to
 * bind. bind looks up acceptButton, then countTextView, and either wraps all three views in a new
 * instance or throws a NullPointerException naming the first id it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemUnapproveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView countTextView;

  private ItemUnapproveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView acceptButton, @NonNull TextView countTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.countTextView = countTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnapproveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container LayoutParams, and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnapproveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's LayoutParams, because the inflater does not attach
    // the view. The addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_unapprove_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnapproveLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor and leaves id set to the lookup that failed. If acceptButton
    // is found but countTextView is not, the exception names countTextView.
    missingId: {
      id = ru.gdemoideti.parent.R.id.acceptButton;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root class would throw ClassCastException here.
      return new ItemUnapproveLayoutBinding((LinearLayout) rootView, acceptButton, countTextView);
    }
    // Reached only after a break. The id is converted to its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
