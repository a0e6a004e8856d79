/*
 * Builds and binds the item_task_for_child_date layout. Its FrameLayout root must contain an
 * AppTextView with id task_of_child_date. inflate creates the tree and passes it to bind, which
 * either wraps both views or throws with the missing id's name.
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
import org.nordatra.uikit.components.AppTextView;

public final class ItemTaskForChildDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppTextView taskOfChildDate;

  private ItemTaskForChildDateBinding(@NonNull FrameLayout rootView,
      @NonNull AppTextView taskOfChildDate) {
    this.rootView = rootView;
    this.taskOfChildDate = taskOfChildDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskForChildDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskForChildDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies the root's LayoutParams, because the inflater does not attach the
    // view. addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task_for_child_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskForChildDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.task_of_child_date;
      AppTextView taskOfChildDate = ViewBindings.findChildViewById(rootView, id);
      if (taskOfChildDate == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type throws
      // ClassCastException even though the child was found.
      return new ItemTaskForChildDateBinding((FrameLayout) rootView, taskOfChildDate);
    }
    // Reached only after the lookup breaks out. The id is turned into its resource name, so the
    // exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
