/*
 * Binds the fragment_watch_onboarding_benefit layout to typed fields: a scrolling page with a
 * title, a description, a main image, three benefit images and three text views. inflate builds
 * the tree and passes it to bind. bind finds the nine child views in field order and gives them
 * with the root to the private constructor, or throws with the name of the first id it could not
 * find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Each field is final and set once by the constructor, so a binding refers to exactly one inflated
 * tree.
 */
public final class FragmentWatchOnboardingBenefitBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageBenefit1;

  @NonNull
  public final AppCompatImageView imageBenefit2;

  @NonNull
  public final AppCompatImageView imageBenefit3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewBlock2;

  @NonNull
  public final AppTextView title;

  /**
   * Private; instances come only from bind, after every view has been found.
   */
  private FragmentWatchOnboardingBenefitBinding(@NonNull ScrollView rootView,
      @NonNull AppTextView description, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView imageBenefit1, @NonNull AppCompatImageView imageBenefit2,
      @NonNull AppCompatImageView imageBenefit3, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textViewBlock2, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.imageBenefit1 = imageBenefit1;
    this.imageBenefit2 = imageBenefit2;
    this.imageBenefit3 = imageBenefit3;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textViewBlock2 = textViewBlock2;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchOnboardingBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchOnboardingBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater and attaching is done by addView below; with attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_watch_onboarding_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchOnboardingBenefitBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // description comes from ru.gdemoideti.parent.R, image and title from org.nordatra.R, and
      // the rest from the app's R. Each view in the layout must carry the id from the matching
      // class.
      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBenefit1;
      AppCompatImageView imageBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (imageBenefit1 == null) {
        break missingId;
      }

      id = R.id.imageBenefit2;
      AppCompatImageView imageBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (imageBenefit2 == null) {
        break missingId;
      }

      id = R.id.imageBenefit3;
      AppCompatImageView imageBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (imageBenefit3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The resource is named text_view_block_2 while the field uses camel case; the lookup goes
      // by the resource id, not by the field name.
      id = R.id.text_view_block_2;
      TextView textViewBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlock2 == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ScrollView as the layout's root, or it throws ClassCastException.
      return new FragmentWatchOnboardingBenefitBinding((ScrollView) rootView, description, image,
          imageBenefit1, imageBenefit2, imageBenefit3, textView7, textView8, textViewBlock2, title);
    }
    // Reached only by a break; the resource name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
