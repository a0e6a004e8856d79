/*
 * Binds the single-content layout, a NestedScrollView with a title, an about button and an image,
 * so callers reach these views through final fields instead of repeated lookups. The inflate
 * methods build the view tree and pass its root to bind. bind finds each child by id in turn and
 * either constructs the binding or throws a NullPointerException for the first id it cannot find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentKids360SingleContentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutButton;

  @NonNull
  public final AppCompatImageView customBtnImage;

  @NonNull
  public final TextView titleTextView;

  private FragmentKids360SingleContentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aboutButton, @NonNull AppCompatImageView customBtnImage,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.customBtnImage = customBtnImage;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKids360SingleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKids360SingleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root that bind needs, while parent still supplies
    // layout params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kids_360_single_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKids360SingleContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.aboutButton;
      TextView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      // custom_btn_image is taken from a different module's R class than the other ids, so the
      // layout must declare the id that class defines.
      id = org.nordatra.auth.R.id.custom_btn_image;
      AppCompatImageView customBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (customBtnImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. The root must itself be a
      // NestedScrollView, otherwise the cast throws ClassCastException.
      return new FragmentKids360SingleContentBinding((NestedScrollView) rootView, aboutButton,
          customBtnImage, titleTextView);
    }
    // getResourceName turns the integer id into its package:id/name form, so the error text names
    // the view, for example ending in id/titleTextView when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
