/*
 * Binds the email_edit_text_layout, a LinearLayout root holding an EditText for the email input
 * and a TextView for an error message. Both inflate forms create the root detached, attach it to
 * parent only on request, and pass it to bind. bind finds the two views by id, checking the input
 * only after the error view, and throws NullPointerException naming whichever id is missing first.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class EmailEditTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText inputEmailEditText;

  private EmailEditTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorTextView, @NonNull EditText inputEmailEditText) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.inputEmailEditText = inputEmailEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. Attaching is done separately, so
    // the root and not the parent is what gets bound.
    View root = inflater.inflate(R.layout.email_edit_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailEditTextLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Both ids come from ru.gdemoideti.parent.R while the layout is from org.nordatra.app.R.
      // Matching is by int value, so the layout must declare these same ids.
      id = ru.gdemoideti.parent.R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.inputEmailEditText;
      EditText inputEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailEditText == null) {
        break missingId;
      }

      // A root other than LinearLayout makes this cast throw ClassCastException after both lookups
      // succeed.
      return new EmailEditTextLayoutBinding((LinearLayout) rootView, errorTextView,
          inputEmailEditText);
    }
    // If errorTextView is missing, the input view is never checked and the message names
    // errorTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
