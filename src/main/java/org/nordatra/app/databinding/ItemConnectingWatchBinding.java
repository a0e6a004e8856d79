/*
 * Binds the item_connecting_watch layout, whose FrameLayout root holds a ChildInfoView and an
 * AppCompatImageView. inflate builds the tree and always hands it to bind. bind requires both
 * children by id, checks childInfo before delete, and throws a NullPointerException naming the
 * first one missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView;

public final class ItemConnectingWatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChildInfoView childInfo;

  @NonNull
  public final AppCompatImageView delete;

  /**
   * Refers to the same FrameLayout as rootView and getRoot.
   */
  @NonNull
  public final FrameLayout root;

  private ItemConnectingWatchBinding(@NonNull FrameLayout rootView, @NonNull ChildInfoView childInfo,
      @NonNull AppCompatImageView delete, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.childInfo = childInfo;
    this.delete = delete;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectingWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectingWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the parent only supplies layout params. Adding the root
    // afterwards keeps a single bind path for both cases.
    View root = inflater.inflate(R.layout.item_connecting_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectingWatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.childInfo;
      ChildInfoView childInfo = ViewBindings.findChildViewById(rootView, id);
      if (childInfo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.delete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Throws ClassCastException if the view is not a FrameLayout, after both children were
      // already found.
      FrameLayout root = (FrameLayout) rootView;

      return new ItemConnectingWatchBinding((FrameLayout) rootView, childInfo, delete, root);
    }
    // id holds whichever lookup failed. For example, it is delete when childInfo was found but
    // delete was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
