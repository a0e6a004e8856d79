/*
 * Binds a row whose root is a ShadowContainer to its arrow, icon and title children. bind looks
 * them up by ID in that order. It either returns a binding with all three non-null or throws,
 * naming the first missing ID. There is no inflate method here, so the view tree must already
 * exist.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import org.nordatra.soundaround.parent.R;
import org.nordatra.soundaround.parent.presentation.common.views.ShadowContainer;

public final class ShadowItemBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final AppCompatImageView arrowView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView titleView;

  private ShadowItemBinding(@NonNull ShadowContainer rootView, @NonNull AppCompatImageView arrowView,
      @NonNull AppCompatImageView iconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  /**
   * Field names differ from the IDs: arrow, icon and title fill arrowView, iconView and titleView.
   * rootView must be a ShadowContainer, but the cast runs only after all three children are found.
   */
  @NonNull
  public static ShadowItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ShadowItemBinding((ShadowContainer) rootView, arrowView, iconView, titleView);
    }
    // For example, if only title is missing, id holds R.id.title at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
