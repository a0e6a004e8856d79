/*
 * Binds the dialog_support_idea layout: a LinearLayout root containing a category Spinner, a
 * BuggyEditText message, an AppButton send and an AppTextView text. inflate always produces the
 * root detached and then passes it to bind. bind resolves the four looked-up children in order and
 * throws NullPointerException naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.BuggyEditText;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class DialogSupportIdeaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner categorySpinner;

  /**
   * llContent and getRoot() return the same LinearLayout, so changes made through one are visible
   * through the other.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final BuggyEditText message;

  @NonNull
  public final AppButton send;

  @NonNull
  public final AppTextView text;

  private DialogSupportIdeaBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner categorySpinner, @NonNull LinearLayout llContent,
      @NonNull BuggyEditText message, @NonNull AppButton send, @NonNull AppTextView text) {
    this.rootView = rootView;
    this.categorySpinner = categorySpinner;
    this.llContent = llContent;
    this.message = message;
    this.send = send;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSupportIdeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupportIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_support_idea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupportIdeaBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.categorySpinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      // This cast makes bind require a LinearLayout root. Any other root type throws
      // ClassCastException instead of the missing-view NullPointerException.
      LinearLayout llContent = (LinearLayout) rootView;

      // The message and text ids come from org.nordatra.R; the lookup matches by int value only,
      // so the layout's views must use those ids.
      id = org.nordatra.R.id.message;
      BuggyEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // send is resolved through the app's own R class, while message and text use another one.
      id = R.id.send;
      AppButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogSupportIdeaBinding((LinearLayout) rootView, categorySpinner, llContent,
          message, send, text);
    }
    // This line is reached only when a lookup fails, and id is the one that failed. For example, a
    // layout lacking send reports send, and text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
