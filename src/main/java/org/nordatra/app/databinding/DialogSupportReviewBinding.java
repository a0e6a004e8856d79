/*
 * Binds the dialog_support_review layout to typed fields: a category Spinner, a BuggyEditText
 * message, an AppButton send and an AppTextView text under a LinearLayout root. Its structure and
 * lookup order match the support-idea dialog binding; only the layout resource inflated differs.
 * bind searches for the children one by one and throws NullPointerException with the resource name
 * of the first id it cannot find.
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

public final class DialogSupportReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner categorySpinner;

  /**
   * Set from the root cast in bind, so llContent is the same view getRoot() returns and not a
   * nested container.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final BuggyEditText message;

  @NonNull
  public final AppButton send;

  @NonNull
  public final AppTextView text;

  private DialogSupportReviewBinding(@NonNull LinearLayout rootView,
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
  public static DialogSupportReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupportReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. When attachToParent is true the view is added with addView,
    // which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_support_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupportReviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.categorySpinner;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a LinearLayout. It runs after categorySpinner
      // is found and before the remaining lookups.
      LinearLayout llContent = (LinearLayout) rootView;

      // These ids come from org.nordatra.R, and matching is by int value, so the layout's views
      // must declare the same ids.
      id = org.nordatra.R.id.message;
      BuggyEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.send;
      AppButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // text is looked up last, so its absence is reported only when categorySpinner, message and
      // send are all present.
      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogSupportReviewBinding((LinearLayout) rootView, categorySpinner, llContent,
          message, send, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
