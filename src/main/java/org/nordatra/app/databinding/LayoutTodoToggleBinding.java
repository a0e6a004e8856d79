/*
 * Binds the to-do toggle layout, exposing a description text and a turn-on button beside the
 * LinearLayout root. inflate feeds bind, which looks both children up by id, description first. It
 * throws naming whichever child is missing first.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class LayoutTodoToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView descriptionTextView;

  @NonNull
  public final TextView turnOnButton;

  private LayoutTodoToggleBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView descriptionTextView, @NonNull TextView turnOnButton) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.turnOnButton = turnOnButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTodoToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTodoToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so its layout parameters come from the parent, and attaching
    // follows only when requested. A requested attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_todo_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTodoToggleBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the failed lookup: if the description is found and the button is
    // not, the message carries the turnOnButton resource name.
    missingId: {
      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      AppTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.turnOnButton;
      TextView turnOnButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOnButton == null) {
        break missingId;
      }

      // Both children are passed with the root, which must be a LinearLayout for this cast to
      // succeed.
      return new LayoutTodoToggleBinding((LinearLayout) rootView, descriptionTextView, turnOnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
