/*
 * Binds a HistoryBackwardForwardButtons root that holds two ImageButtons, one backward and one
 * forward. It is used either on its own through inflate or by ViewHistoryControlsBinding, which
 * passes an already inflated child to bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.userpathhistory.HistoryBackwardForwardButtons;

public final class ViewHistoryForwardBackwardBinding implements ViewBinding {
  @NonNull
  private final HistoryBackwardForwardButtons rootView;

  @NonNull
  public final ImageButton historyBackward;

  @NonNull
  public final ImageButton historyForward;

  private ViewHistoryForwardBackwardBinding(@NonNull HistoryBackwardForwardButtons rootView,
      @NonNull ImageButton historyBackward, @NonNull ImageButton historyForward) {
    this.rootView = rootView;
    this.historyBackward = historyBackward;
    this.historyForward = historyForward;
  }

  @Override
  @NonNull
  public HistoryBackwardForwardButtons getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryForwardBackwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryForwardBackwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the result the layout root, which bind then casts to the custom
    // view class.
    View root = inflater.inflate(R.layout.view_history_forward_backward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryForwardBackwardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.history_backward;
      // Backward is checked first, so when both buttons are absent the error names
      // history_backward.
      ImageButton historyBackward = ViewBindings.findChildViewById(rootView, id);
      if (historyBackward == null) {
        break missingId;
      }

      id = R.id.history_forward;
      ImageButton historyForward = ViewBindings.findChildViewById(rootView, id);
      if (historyForward == null) {
        break missingId;
      }

      // Both buttons were found; the cast requires the root to be a HistoryBackwardForwardButtons
      // or it throws ClassCastException.
      return new ViewHistoryForwardBackwardBinding((HistoryBackwardForwardButtons) rootView,
          historyBackward, historyForward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
