/*
 * Gives typed access to the email request-code info layout's next button and success icon. Both
 * inflate overloads feed bind, which looks up the button and then the icon and throws at the first
 * absent one, naming its resource.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentEmailRequestCodeInfoBinding implements ViewBinding {
  /**
   * Kept private, and getRoot exposes it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton emailRequestCodeInfoNextButton;

  @NonNull
  public final AppCompatImageView successEmailRequestIcon;

  private FragmentEmailRequestCodeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton emailRequestCodeInfoNextButton,
      @NonNull AppCompatImageView successEmailRequestIcon) {
    this.rootView = rootView;
    this.emailRequestCodeInfoNextButton = emailRequestCodeInfoNextButton;
    this.successEmailRequestIcon = successEmailRequestIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailRequestCodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailRequestCodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below rather than in the inflater, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_email_request_code_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailRequestCodeInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.emailRequestCodeInfoNextButton;
      // The found view is cast to AppCompatButton on assignment. A view of another type under this
      // id throws ClassCastException rather than the missing-view error.
      AppCompatButton emailRequestCodeInfoNextButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRequestCodeInfoNextButton == null) {
        break missingId;
      }

      // This id comes from org.nordatra.app.R, while the button's comes from
      // ru.gdemoideti.parent.R. Both are searched under the same root.
      id = R.id.success_email_request_icon;
      AppCompatImageView successEmailRequestIcon = ViewBindings.findChildViewById(rootView, id);
      if (successEmailRequestIcon == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws after both lookups succeeded.
      return new FragmentEmailRequestCodeInfoBinding((LinearLayout) rootView,
          emailRequestCodeInfoNextButton, successEmailRequestIcon);
    }
    // With both views absent, the break happens at the button, so the message names only the
    // button's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
