/*
 * Binds layout_close_award: a LinearLayout root with an image view, a name text view and a clear
 * button, each looked up with an id from ru.gdemoideti.parent.R. Both inflate overloads end in
 * bind, which stops at the first missing view and throws a NullPointerException naming it.
 * awardRootView is the root itself, not a child.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class LayoutCloseAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView awardImageView;

  @NonNull
  public final TextView awardNameTextView;

  @NonNull
  public final LinearLayout awardRootView;

  @NonNull
  public final AppCompatImageView clearAwardButton;

  private LayoutCloseAwardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView awardImageView, @NonNull TextView awardNameTextView,
      @NonNull LinearLayout awardRootView, @NonNull AppCompatImageView clearAwardButton) {
    this.rootView = rootView;
    this.awardImageView = awardImageView;
    this.awardNameTextView = awardNameTextView;
    this.awardRootView = awardRootView;
    this.clearAwardButton = clearAwardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloseAwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloseAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root itself, and attaching happens
    // afterward only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_close_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloseAwardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups run in the order awardImageView, awardNameTextView, clearAwardButton, and only the
    // first absent view is reported.
    missingId: {
      // These ids come from ru.gdemoideti.parent.R and not from the imported org.nordatra.app.R,
      // which is used only for the layout id.
      id = ru.gdemoideti.parent.R.id.awardImageView;
      AppCompatImageView awardImageView = ViewBindings.findChildViewById(rootView, id);
      if (awardImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardNameTextView;
      TextView awardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (awardNameTextView == null) {
        break missingId;
      }

      // This cast of the root replaces a lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the clear button is searched.
      LinearLayout awardRootView = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.clearAwardButton;
      AppCompatImageView clearAwardButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAwardButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. rootView and awardRootView end up as the same
      // object.
      return new LayoutCloseAwardBinding((LinearLayout) rootView, awardImageView, awardNameTextView,
          awardRootView, clearAwardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
