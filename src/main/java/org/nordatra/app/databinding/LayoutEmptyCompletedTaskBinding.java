/*
 * Binds layout_empty_completed_task, a LinearLayout root that must contain an AppTextView with id
 * emptyDescription. Both inflate overloads end in bind, which either wraps the root and that text
 * view or throws a NullPointerException naming the missing id.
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
import org.nordatra.uikit.components.AppTextView;

public final class LayoutEmptyCompletedTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView emptyDescription;

  private LayoutEmptyCompletedTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView emptyDescription) {
    this.rootView = rootView;
    this.emptyDescription = emptyDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyCompletedTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyCompletedTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated layout and not parent. Attaching is done
    // separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty_completed_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyCompletedTaskBinding bind(@NonNull View rootView) {
    // The id is read from ru.gdemoideti.parent.R, not org.nordatra.app.R. The same constant is
    // used again for the error text, so the message names this view.
    AppTextView emptyDescription = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.emptyDescription);
    if (emptyDescription == null) {
      String missingId =
          rootView.getResources().getResourceName(ru.gdemoideti.parent.R.id.emptyDescription);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, and any other type throws ClassCastException at this cast.
    return new LayoutEmptyCompletedTaskBinding((LinearLayout) rootView, emptyDescription);
  }
}
