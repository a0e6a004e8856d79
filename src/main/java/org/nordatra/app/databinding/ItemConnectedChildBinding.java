/*
 * Binds the item_connected_child layout to typed fields. The inflate overloads build the view tree
 * and pass its root to bind. bind looks up four required children by id and wraps them, with the
 * root, in an immutable holder. It stops at the first child it cannot find and throws a
 * NullPointerException naming that id, so a holder is built only when every child exists. The root
 * must be a FrameLayout, since bind casts it.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.activityes.childrenList.list.view.ChildrenListItemBackgroundView;
import org.nordatra.app.activityes.childrenList.list.view.ChildrenListMapContainerView;
import org.nordatra.app.activityes.childrenList.list.view.ChildrenListPinView;
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView;

public final class ItemConnectedChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChildInfoView childInfo;

  @NonNull
  public final ChildrenListMapContainerView map;

  @NonNull
  public final ChildrenListItemBackgroundView mapCard;

  @NonNull
  public final ChildrenListPinView pin;

  /**
   * Same object as rootView, because bind passes the one cast FrameLayout for both.
   */
  @NonNull
  public final FrameLayout root;

  private ItemConnectedChildBinding(@NonNull FrameLayout rootView, @NonNull ChildInfoView childInfo,
      @NonNull ChildrenListMapContainerView map, @NonNull ChildrenListItemBackgroundView mapCard,
      @NonNull ChildrenListPinView pin, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.childInfo = childInfo;
    this.map = map;
    this.mapCard = mapCard;
    this.pin = pin;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectedChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectedChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so bind runs on the same root in both cases. A given parent only
    // resolves the root's layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_connected_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectedChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.childInfo;
      ChildInfoView childInfo = ViewBindings.findChildViewById(rootView, id);
      if (childInfo == null) {
        break missingId;
      }

      id = R.id.map;
      ChildrenListMapContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapCard;
      ChildrenListItemBackgroundView mapCard = ViewBindings.findChildViewById(rootView, id);
      if (mapCard == null) {
        break missingId;
      }

      id = R.id.pin;
      ChildrenListPinView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;

      return new ItemConnectedChildBinding((FrameLayout) rootView, childInfo, map, mapCard, pin,
          root);
    }
    // Turns the numeric id left by the block into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
