/*
 * Binds the notification rule row layout, a LinearLayout holding an AppSwitch and a rule-name text
 * view, to typed fields. inflate builds the tree and passes it to bind. bind finds both children
 * by id, the switch first, and throws NullPointerException naming the first one that is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppSwitch switchRule;

  @NonNull
  public final AppTextView tvRuleName;

  private ItemAppNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppSwitch switchRule, @NonNull AppTextView tvRuleName) {
    this.rootView = rootView;
    this.switchRule = switchRule;
    this.tvRuleName = tvRuleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the row root. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If switchRule is found but tvRuleName is not, id is left at R.id.tvRuleName, and the message
    // after the block names that view.
    missingId: {
      id = R.id.switchRule;
      AppSwitch switchRule = ViewBindings.findChildViewById(rootView, id);
      if (switchRule == null) {
        break missingId;
      }

      id = R.id.tvRuleName;
      AppTextView tvRuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleName == null) {
        break missingId;
      }

      // This runs only when both children were found. The root must also be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ItemAppNotificationBinding((LinearLayout) rootView, switchRule, tvRuleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
