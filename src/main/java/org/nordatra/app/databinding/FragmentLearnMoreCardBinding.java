/*
 * Binds a learn-more card layout, a LinearLayout holding a title, a description and an image, to
 * final fields. inflate builds the tree unattached, optionally adds it to parent, then calls bind.
 * bind looks up the three children by this module's ids in the order description, image, title,
 * and throws a NullPointerException at the first one it cannot find.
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

public final class FragmentLearnMoreCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView learnMoreDescription;

  @NonNull
  public final AppCompatImageView learnMoreImage;

  @NonNull
  public final AppTextView learnMoreTitle;

  private FragmentLearnMoreCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView learnMoreDescription, @NonNull AppCompatImageView learnMoreImage,
      @NonNull AppTextView learnMoreTitle) {
    this.rootView = rootView;
    this.learnMoreDescription = learnMoreDescription;
    this.learnMoreImage = learnMoreImage;
    this.learnMoreTitle = learnMoreTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnMoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnMoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the LinearLayout root that bind casts. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_learn_more_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnMoreCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups search the children of rootView, not rootView itself, and stop at the first
      // failure, so no later id is checked once one is missing.
      id = R.id.learn_more_description;
      AppTextView learnMoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      AppCompatImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      id = R.id.learn_more_title;
      AppTextView learnMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTitle == null) {
        break missingId;
      }

      return new FragmentLearnMoreCardBinding((LinearLayout) rootView, learnMoreDescription,
          learnMoreImage, learnMoreTitle);
    }
    // For a missing learn_more_image, the message is built from getResourceName and gives that
    // id's package:id/learn_more_image name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
