/*
 * Keeps typed references to the eight required views of the positive popup layout, which has a
 * FrameLayout root. The inflate overloads inflate that layout and hand its root to bind. bind
 * checks each view in turn and either returns a complete binding or throws, naming the first view
 * that was missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gigamole.library.ShadowLayout;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentChildPositivePopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShadowLayout buttonLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppTextView doneButton;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Only View methods are available on progress, since it is bound without a narrower type.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView rewardTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentChildPositivePopupBinding(@NonNull FrameLayout rootView,
      @NonNull ShadowLayout buttonLayout, @NonNull TextView descriptionTextView,
      @NonNull AppTextView doneButton, @NonNull AppCompatImageView icon, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull TextView rewardTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.descriptionTextView = descriptionTextView;
    this.doneButton = doneButton;
    this.icon = icon;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.rewardTextView = rewardTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildPositivePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildPositivePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_child_positive_popup, parent, false);
    if (attachToParent) {
      // This line throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildPositivePopupBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return, so control reaches the throw with id set to the
    // failed lookup.
    missingId: {
      id = ru.gdemoideti.parent.R.id.buttonLayout;
      ShadowLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.doneButton;
      AppTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The icon id comes from a different R class than most lookups here. Only its integer value
      // is used for the search.
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rewardTextView;
      TextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewardTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Construction happens only after all eight lookups have succeeded, so every public field is
      // non-null.
      return new FragmentChildPositivePopupBinding((FrameLayout) rootView, buttonLayout,
          descriptionTextView, doneButton, icon, progress, progressLayout, rewardTextView,
          titleTextView);
    }
    // For example, if every view through the icon is found but progress is not, the message names
    // progress. Later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
