/*
 * Binds the fragment_watch_onboarding layout, a ScrollView with a title, a description and an
 * image, to typed fields. inflate builds the tree, and bind looks up the three views in turn. bind
 * returns a binding only when all three are present and otherwise throws with the name of the
 * first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchOnboardingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppTextView title;

  private FragmentWatchOnboardingBinding(@NonNull ScrollView rootView,
      @NonNull AppTextView description, @NonNull AppCompatImageView image,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back detached and the caller must add it to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it after inflation.
    View root = inflater.inflate(R.layout.fragment_watch_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchOnboardingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // description uses another package's R, while image and title use org.nordatra.R; each view
      // in the layout needs the id from the matching class.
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

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentWatchOnboardingBinding((ScrollView) rootView, description, image, title);
    }
    // Reached only through a break, with id still naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
