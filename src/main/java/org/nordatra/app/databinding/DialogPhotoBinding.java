/*
 * Wraps the dialog_photo layout, a LinearLayout holding two AppButton children, make and select,
 * in one object with typed fields. Callers get an instance from inflate or bind, and both paths
 * end in bind. bind looks up each child by id and throws NullPointerException naming the first id
 * it cannot find; otherwise it builds the binding from the views it found.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;

public final class DialogPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppButton make;

  /**
   * Holds the same LinearLayout as rootView and getRoot(), because bind casts the root instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppButton select;

  private DialogPhotoBinding(@NonNull LinearLayout rootView, @NonNull AppButton make,
      @NonNull LinearLayout root, @NonNull AppButton select) {
    this.rootView = rootView;
    this.make = make;
    this.root = root;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned view as the
    // layout root, so bind receives that view and not the parent. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.make;
      AppButton make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      id = R.id.select;
      AppButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      return new DialogPhotoBinding((LinearLayout) rootView, make, root, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
