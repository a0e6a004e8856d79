/*
 * Binds a LinearLayout made of an icon and an AppTextView title. bind checks for the icon first
 * and the title second, and throws with the name of the first absent id. inflate is the path that
 * builds the layout before calling bind.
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

public final class ViewEmailNotSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both children are looked up by ids from the other R class, not from the R class that supplies
   * the layout.
   */
  @NonNull
  public final AppCompatImageView iconEmailNotSet;

  @NonNull
  public final AppTextView titleDefault;

  private ViewEmailNotSetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconEmailNotSet, @NonNull AppTextView titleDefault) {
    this.rootView = rootView;
    this.iconEmailNotSet = iconEmailNotSet;
    this.titleDefault = titleDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailNotSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailNotSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_email_not_set, parent, false);
    if (attachToParent) {
      // The view is added to parent only here; the false passed to inflate above keeps the
      // inflater from also adding it, so it is never added twice.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailNotSetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.icon_email_not_set;
      AppCompatImageView iconEmailNotSet = ViewBindings.findChildViewById(rootView, id);
      if (iconEmailNotSet == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleDefault;
      AppTextView titleDefault = ViewBindings.findChildViewById(rootView, id);
      if (titleDefault == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root itself must be a LinearLayout or the cast
      // throws.
      return new ViewEmailNotSetBinding((LinearLayout) rootView, iconEmailNotSet, titleDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
