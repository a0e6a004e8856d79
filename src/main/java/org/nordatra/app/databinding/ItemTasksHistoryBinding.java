/*
 * Builds and binds the item_tasks_history layout: a LinearLayout root holding a date TextView and
 * a nested RecyclerView. inflate creates the tree and passes it to bind. bind checks
 * date_text_view first and inner_recycler_view second, then returns an instance or throws with the
 * name of the first id missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemTasksHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextView;

  /**
   * The RecyclerView is exposed as it was inflated; this binding sets no adapter on it.
   */
  @NonNull
  public final RecyclerView innerRecyclerView;

  private ItemTasksHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextView, @NonNull RecyclerView innerRecyclerView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.innerRecyclerView = innerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTasksHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container LayoutParams, and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTasksHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build the root's LayoutParams and does not attach the view.
    // The addView below attaches it, and only when asked.
    View root = inflater.inflate(R.layout.item_tasks_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTasksHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.inner_recycler_view;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root is cast to LinearLayout to match the
      // return type of getRoot.
      return new ItemTasksHistoryBinding((LinearLayout) rootView, dateTextView, innerRecyclerView);
    }
    // Reached only through a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
