/*
 * Gives typed access to a RelativeLayout root that holds an icon image and two text views. inflate
 * builds the layout, attaches it to a parent only on request, then passes the root to bind. bind
 * looks the three children up in a fixed order (icon, text, title) and throws with the name of the
 * first one not found, so no binding is built with a null field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewEmailNotConfirmedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView emailNotConfirmedIcon;

  @NonNull
  public final TextView emailNotConfirmedText;

  @NonNull
  public final TextView emailNotConfirmedTitle;

  private ViewEmailNotConfirmedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView emailNotConfirmedIcon,
      @NonNull TextView emailNotConfirmedText, @NonNull TextView emailNotConfirmedTitle) {
    this.rootView = rootView;
    this.emailNotConfirmedIcon = emailNotConfirmedIcon;
    this.emailNotConfirmedText = emailNotConfirmedText;
    this.emailNotConfirmedTitle = emailNotConfirmedTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailNotConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailNotConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, and the parent is used only to build
    // its layout params.
    View root = inflater.inflate(R.layout.view_email_not_confirmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailNotConfirmedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The layout comes from org.nordatra.app.R while these ids come from
      // ru.gdemoideti.parent.R. An id that does not match the inflated view is reported as
      // missing.
      id = ru.gdemoideti.parent.R.id.email_not_confirmed_icon;
      // findChildViewById returns its result cast to the declared type at this assignment. A view
      // found under this id but of another class therefore throws ClassCastException, not the
      // missing-view message.
      AppCompatImageView emailNotConfirmedIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailNotConfirmedIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.email_not_confirmed_text;
      TextView emailNotConfirmedText = ViewBindings.findChildViewById(rootView, id);
      if (emailNotConfirmedText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.email_not_confirmed_title;
      TextView emailNotConfirmedTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailNotConfirmedTitle == null) {
        break missingId;
      }

      // The checks run icon, text, title. If both text and title are missing, only the text id
      // appears in the error.
      return new ViewEmailNotConfirmedBinding((RelativeLayout) rootView, emailNotConfirmedIcon,
          emailNotConfirmedText, emailNotConfirmedTitle);
    }
    // getResourceName needs the id to exist among the app's resources; otherwise it throws
    // Resources.NotFoundException before the NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
