/*
 * Binds the empty_tasks_history_item_layout, whose CardView root contains two CardView children,
 * starsContainer and taskOfChildTitle. inflate creates the root without attaching it, adds it to
 * parent on request, and calls bind. bind resolves both children by id and throws
 * NullPointerException with the name of the first missing one.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class EmptyTasksHistoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView starsContainer;

  @NonNull
  public final CardView taskOfChildTitle;

  private EmptyTasksHistoryItemLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView starsContainer, @NonNull CardView taskOfChildTitle) {
    this.rootView = rootView;
    this.starsContainer = starsContainer;
    this.taskOfChildTitle = taskOfChildTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTasksHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTasksHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_tasks_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTasksHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Both child ids come from a different R class than the layout resource. The lookup compares
      // int values, so the layout must use these ids.
      id = ru.gdemoideti.parent.R.id.stars_container;
      CardView starsContainer = ViewBindings.findChildViewById(rootView, id);
      if (starsContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.task_of_child_title;
      CardView taskOfChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskOfChildTitle == null) {
        break missingId;
      }

      // The root itself must be a CardView; getRoot() returns it with that type.
      return new EmptyTasksHistoryItemLayoutBinding((CardView) rootView, starsContainer,
          taskOfChildTitle);
    }
    // The message uses the id current at the break, for example stars_container when the first
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
