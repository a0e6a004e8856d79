package org.nordatra.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/** Holds the views of fragment_child_changes_choose_photo. */
public final class FragmentChildChangesChoosePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton galleryButton;

  @NonNull
  public final MaterialButton takePhotoButton;

  private FragmentChildChangesChoosePhotoBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton galleryButton, @NonNull MaterialButton takePhotoButton) {
    this.rootView = rootView;
    this.galleryButton = galleryButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildChangesChoosePhotoBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.galleryButton;
    MaterialButton galleryButton = ViewBindings.findChildViewById(rootView, id);
    if (galleryButton == null) return missing(rootView, id);
    id = R.id.takePhotoButton;
    MaterialButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
    if (takePhotoButton == null) return missing(rootView, id);
    return new FragmentChildChangesChoosePhotoBinding((LinearLayout) rootView, galleryButton, takePhotoButton);
  }

  private static FragmentChildChangesChoosePhotoBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
