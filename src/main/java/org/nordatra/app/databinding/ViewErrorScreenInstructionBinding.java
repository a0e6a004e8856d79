/*
 * Binds a LinearLayout that holds two text views. inflate creates the layout and bind resolves the
 * children. bind checks the description view before the step view and throws a
 * NullPointerException with the resource name of the first one missing. Both child ids come from
 * the other R class, while the layout itself comes from this app's R.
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

public final class ViewErrorScreenInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorScreenItemDescriptionTextView;

  @NonNull
  public final TextView errorScreenItemStepTextView;

  private ViewErrorScreenInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorScreenItemDescriptionTextView,
      @NonNull TextView errorScreenItemStepTextView) {
    this.rootView = rootView;
    this.errorScreenItemDescriptionTextView = errorScreenItemDescriptionTextView;
    this.errorScreenItemStepTextView = errorScreenItemStepTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorScreenInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorScreenInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the layout resource from the app's own R; when parent is null, the root's layout
    // attributes from the XML are dropped.
    View root = inflater.inflate(R.layout.view_error_screen_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorScreenInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.errorScreenItemDescriptionTextView;
      // The generic lookup result is cast to TextView at this assignment, so a view under this id
      // that is not a TextView throws ClassCastException.
      TextView errorScreenItemDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenItemDescriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorScreenItemStepTextView;
      TextView errorScreenItemStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenItemStepTextView == null) {
        break missingId;
      }

      return new ViewErrorScreenInstructionBinding((LinearLayout) rootView,
          errorScreenItemDescriptionTextView, errorScreenItemStepTextView);
    }
    // Only a break lands here, with id set to the view that was not found. For example, the step
    // view's id is set when the description view exists but the step view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
