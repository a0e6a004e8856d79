/*
 * Binds the notification footer layout, a ConstraintLayout with cancel and confirm text views, to
 * typed fields. inflate builds the tree and hands it to bind, which looks up both children and
 * throws NullPointerException naming the first id that is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView cancel;

  @NonNull
  public final AppTextView confirm;

  private ItemAppNotificationFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView cancel, @NonNull AppTextView confirm) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the footer itself rather than parent. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_app_notification_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // cancel is looked up before confirm, so when both are missing the message names cancel.
    missingId: {
      id = R.id.cancel;
      AppTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemAppNotificationFooterBinding((ConstraintLayout) rootView, cancel, confirm);
    }
    // This runs only after a break. For example, a missing confirm view puts the resource name of
    // R.id.confirm into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
