/*
 * Gives typed access to an image, two text views and a button in
 * R.layout.fragment_settings_watch_video_permissions. inflate creates the tree and passes its root
 * to bind, which finds the four views by id and throws on the first one absent. Otherwise it wraps
 * them with the root, which must be a ConstraintLayout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentSettingsWatchVideoPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView openSettings;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final TextView title;

  private FragmentSettingsWatchVideoPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull TextView openSettings,
      @NonNull AppCompatButton skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.openSettings = openSettings;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsWatchVideoPermissionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsWatchVideoPermissionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns this layout's root, not parent; when
    // attachToParent is true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_settings_watch_video_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsWatchVideoPermissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // These ids come from other R classes, but each is only an int, so a child matches whenever
      // the layout gave it that same id value.
      id = ru.gdemoideti.parent.R.id.openSettings;
      TextView openSettings = ViewBindings.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.skipButton;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups pass and throws
      // ClassCastException for any other root type.
      return new FragmentSettingsWatchVideoPermissionsBinding((ConstraintLayout) rootView, imageView,
          openSettings, skipButton, title);
    }
    // Builds the message from the last id tried; imageView is checked first, so it is the one
    // named when more than one view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
