/*
 * Gives typed access to the diagnostic layout's send button, progress bar and user-id text view.
 * The root is also exposed again as linearLayoutDiagnostic. Both inflate overloads end in bind,
 * which looks up the three children in order and throws at the first absent one.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentDiagnosticBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton buttonDiagnosticSend;

  /**
   * Always the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutDiagnostic;

  @NonNull
  public final ProgressBar progressBarDiagnosticSend;

  @NonNull
  public final AppCompatTextView textViewDiagnosticUserId;

  private FragmentDiagnosticBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton buttonDiagnosticSend,
      @NonNull LinearLayoutCompat linearLayoutDiagnostic,
      @NonNull ProgressBar progressBarDiagnosticSend,
      @NonNull AppCompatTextView textViewDiagnosticUserId) {
    this.rootView = rootView;
    this.buttonDiagnosticSend = buttonDiagnosticSend;
    this.linearLayoutDiagnostic = linearLayoutDiagnostic;
    this.progressBarDiagnosticSend = progressBarDiagnosticSend;
    this.textViewDiagnosticUserId = textViewDiagnosticUserId;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and the caller is responsible for placing getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the parent only lends layout parameters, and the add below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.buttonDiagnosticSend;
      AppCompatButton buttonDiagnosticSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiagnosticSend == null) {
        break missingId;
      }

      // The root is used directly instead of an id lookup. A root that is not a LinearLayoutCompat
      // throws ClassCastException here, after only the send button was checked and before the
      // progress bar is.
      LinearLayoutCompat linearLayoutDiagnostic = (LinearLayoutCompat) rootView;

      id = ru.gdemoideti.parent.R.id.progressBarDiagnosticSend;
      ProgressBar progressBarDiagnosticSend = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDiagnosticSend == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textViewDiagnosticUserId;
      AppCompatTextView textViewDiagnosticUserId = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiagnosticUserId == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new FragmentDiagnosticBinding((LinearLayoutCompat) rootView, buttonDiagnosticSend,
          linearLayoutDiagnostic, progressBarDiagnosticSend, textViewDiagnosticUserId);
    }
    // id still holds the lookup that broke out: if only the text view is absent, the message names
    // its id, since the earlier ones were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
