/*
 * Binds the dialog_share_minutes_app layout, a LinearLayout root with an image view app1Icon and a
 * text view app1Title, to typed fields. Both inflate overloads pass the new root to bind. bind
 * looks the two children up in order and leaves the labeled block at the first miss, throwing
 * NullPointerException with that id's resource name; otherwise it constructs the binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class DialogShareMinutesAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView app1Icon;

  @NonNull
  public final AppTextView app1Title;

  private DialogShareMinutesAppBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView app1Icon, @NonNull AppTextView app1Title) {
    this.rootView = rootView;
    this.app1Icon = app1Icon;
    this.app1Title = app1Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareMinutesAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareMinutesAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. It is attached only through addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_minutes_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareMinutesAppBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app1_icon;
      AppCompatImageView app1Icon = ViewBindings.findChildViewById(rootView, id);
      if (app1Icon == null) {
        break missingId;
      }

      id = R.id.app1_title;
      AppTextView app1Title = ViewBindings.findChildViewById(rootView, id);
      if (app1Title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException after both children were found.
      return new DialogShareMinutesAppBinding((LinearLayout) rootView, app1Icon, app1Title);
    }
    // id still holds the value of the lookup that failed, so a missing app1_title reports that
    // name and not app1_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
