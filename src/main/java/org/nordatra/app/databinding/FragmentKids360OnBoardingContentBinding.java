/*
 * Wraps the content layout of an on-boarding page in a binding object: a NestedScrollView root
 * with two text views, an app text view and an image. Every field is final and is set once at
 * construction. inflate creates the layout and hands its root to bind. bind resolves the four
 * child views in a fixed order and then either builds the binding or, at the first missing view,
 * throws a NullPointerException naming that view's id.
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
import org.nordatra.uikit.components.AppTextView;

public final class FragmentKids360OnBoardingContentBinding implements ViewBinding {
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutButton;

  @NonNull
  public final AppCompatImageView customBtnImage;

  @NonNull
  public final AppTextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentKids360OnBoardingContentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aboutButton, @NonNull AppCompatImageView customBtnImage,
      @NonNull AppTextView descriptionTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.customBtnImage = customBtnImage;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKids360OnBoardingContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKids360OnBoardingContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; with true the inflater would
    // return parent instead, and the NestedScrollView cast in bind would fail. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kids_360_on_boarding_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKids360OnBoardingContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.aboutButton;
      TextView aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      // This id comes from org.nordatra.auth.R and the others from ru.gdemoideti.parent.R. The
      // layout must declare ids that match each class.
      id = org.nordatra.auth.R.id.custom_btn_image;
      AppCompatImageView customBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (customBtnImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      AppTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentKids360OnBoardingContentBinding((NestedScrollView) rootView, aboutButton,
          customBtnImage, descriptionTextView, titleTextView);
    }
    // id still holds the last id assigned before the break, so the message names the first view
    // not found. For example, if descriptionTextView is absent after aboutButton and
    // customBtnImage were found, the message ends with the resource name of descriptionTextView in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
