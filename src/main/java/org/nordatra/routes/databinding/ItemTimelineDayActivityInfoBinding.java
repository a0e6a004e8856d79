/*
 * Binds the label and value text views of a single activity info row whose root is a
 * LinearLayoutCompat. inflate inflates the row layout and hands the result to bind. bind finds
 * infoText and then infoValue by id, and either returns an instance holding both or throws naming
 * the missing one. Fields are set once in the private constructor, so a binding never changes
 * which views it points to.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemTimelineDayActivityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView infoText;

  @NonNull
  public final MaterialTextView infoValue;

  private ItemTimelineDayActivityInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView infoText, @NonNull MaterialTextView infoValue) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.infoValue = infoValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineDayActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineDayActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attachToParent decides whether addView
    // follows; true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_timeline_day_activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineDayActivityInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id still set to the view that was not found; for example, with infoText
    // present and infoValue absent, the message names infoValue.
    missingId: {
      id = R.id.infoText;
      MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoValue;
      MaterialTextView infoValue = ViewBindings.findChildViewById(rootView, id);
      if (infoValue == null) {
        break missingId;
      }

      // A root of any type other than LinearLayoutCompat throws ClassCastException here.
      return new ItemTimelineDayActivityInfoBinding((LinearLayoutCompat) rootView, infoText,
          infoValue);
    }
    // Converts the failing id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
