/*
 * Binds a settings row layout, whose root is a LinearLayout, to typed fields. inflate creates the
 * row, attaches it to parent only on request, and hands it to bind. bind looks up the arrow,
 * description, icon and title children by id, stops at the first missing one and throws with its
 * resource name. Otherwise it returns a binding whose root and containerLayout both refer to the
 * same root view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final AppTextView descriptionView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Not a separate child: bind fills this field with the root view itself.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppTextView titleView;

  private SettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull AppTextView descriptionView,
      @NonNull AppCompatImageView iconView, @NonNull LinearLayout containerLayout,
      @NonNull AppTextView titleView) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.descriptionView = descriptionView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when the row is not attached; with attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImage = ViewFinder.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.descriptionSettings;
      AppTextView descriptionView = ViewFinder.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.iconSettings;
      AppCompatImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root cast to LinearLayout. A root of
      // another type throws ClassCastException here, before the title lookup runs.
      LinearLayout containerLayout = (LinearLayout) rootView;
      id = R.id.titleSettings;
      AppTextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new SettingsItemBinding((LinearLayout) rootView, arrowImage, descriptionView, iconView,
          containerLayout, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
