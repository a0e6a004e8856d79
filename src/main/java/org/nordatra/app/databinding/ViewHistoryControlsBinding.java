/*
 * Binds a HistoryControlsView root with two child views, each bound through its own binding class:
 * one for the forward and backward buttons and one for the play button. bind finds each child by
 * id, then hands it to that binding's own bind, which looks up the views inside it. A failure can
 * come from either level: this bind reports a missing child, and the nested bind reports a missing
 * view inside that child.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.userpathhistory.HistoryControlsView;

public final class ViewHistoryControlsBinding implements ViewBinding {
  @NonNull
  private final HistoryControlsView rootView;

  @NonNull
  public final ViewHistoryForwardBackwardBinding historyForwardBackward;

  @NonNull
  public final ViewHistoryPlayButtonBinding historyPlayButton;

  private ViewHistoryControlsBinding(@NonNull HistoryControlsView rootView,
      @NonNull ViewHistoryForwardBackwardBinding historyForwardBackward,
      @NonNull ViewHistoryPlayButtonBinding historyPlayButton) {
    this.rootView = rootView;
    this.historyForwardBackward = historyForwardBackward;
    this.historyPlayButton = historyPlayButton;
  }

  @Override
  @NonNull
  public HistoryControlsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_history_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding owns the nested bindings, which share views with this root rather than
    // inflating their own layouts.
    return bind(root);
  }

  @NonNull
  public static ViewHistoryControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.history_forward_backward;
      View historyForwardBackward = ViewBindings.findChildViewById(rootView, id);
      if (historyForwardBackward == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view error for the backward or forward button
      // before the play button is ever looked up here.
      ViewHistoryForwardBackwardBinding binding_historyForwardBackward = ViewHistoryForwardBackwardBinding.bind(historyForwardBackward);

      id = R.id.history_play_button;
      View historyPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (historyPlayButton == null) {
        break missingId;
      }
      ViewHistoryPlayButtonBinding binding_historyPlayButton = ViewHistoryPlayButtonBinding.bind(historyPlayButton);

      // Casting the root to HistoryControlsView ties this binding to that view class; a layout
      // whose root is another type throws here.
      return new ViewHistoryControlsBinding((HistoryControlsView) rootView,
          binding_historyForwardBackward, binding_historyPlayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
