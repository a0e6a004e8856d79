/*
 * Binds the notification app-list row, a ConstraintLayout with a checkbox and an app-name text
 * view, to typed fields. inflate builds the tree and hands it to bind. bind finds the checkbox and
 * then the name by id, and throws NullPointerException naming the first one that is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationListitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chAppItem;

  @NonNull
  public final AppTextView tvAppName;

  private ItemAppNotificationListitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chAppItem, @NonNull AppTextView tvAppName) {
    this.rootView = rootView;
    this.chAppItem = chAppItem;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row root because it is never told to attach. The manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_notification_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationListitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the id last tried, so a break lets the code after the block report exactly which
    // view is absent. For example, a missing name text reports R.id.tvAppName.
    missingId: {
      id = R.id.chAppItem;
      // The result is type-checked on assignment, so a view with this id that is not a CheckBox
      // throws ClassCastException.
      CheckBox chAppItem = ViewBindings.findChildViewById(rootView, id);
      if (chAppItem == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemAppNotificationListitemBinding((ConstraintLayout) rootView, chAppItem, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
