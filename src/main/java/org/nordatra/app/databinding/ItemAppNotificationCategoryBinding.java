/*
 * Binds the notification category row, a ConstraintLayout with a checkbox, an arrow image and an
 * app-name text view, to typed fields. inflate builds the view tree and passes it to bind. bind
 * resolves the three children by id in the order checkbox, arrow, name, and throws
 * NullPointerException for the first one it cannot find, so a returned binding never holds a null
 * field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view carrying this id in the layout must be a CheckBox, because the lookup result is
   * type-checked on assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public final CheckBox chAllCategory;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppTextView tvAppName;

  private ItemAppNotificationCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chAllCategory, @NonNull AppCompatImageView ivArrow,
      @NonNull AppTextView tvAppName) {
    this.rootView = rootView;
    this.chAllCategory = chAllCategory;
    this.ivArrow = ivArrow;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent's layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the row root that bind requires. When attachment
    // is asked for, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_app_notification_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out while id still holds the id just tried, and the code after the
    // block turns that id into the error text.
    missingId: {
      id = R.id.chAllCategory;
      CheckBox chAllCategory = ViewBindings.findChildViewById(rootView, id);
      if (chAllCategory == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemAppNotificationCategoryBinding((ConstraintLayout) rootView, chAllCategory,
          ivArrow, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
