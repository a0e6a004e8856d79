/*
 * Binds the completed-task promo layout held in a FrameLayout root, exposing a close image, a star
 * image and two text views. bind fetches them in declaration order and builds the object only when
 * every lookup succeeds. The first null ends the labelled block and becomes a NullPointerException
 * naming that id. The close button id is read from a different R class than the other three ids
 * and the layout constant, so that id must also appear in this layout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class LayoutPromoCompletedTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppTextView descriptionPromo;

  @NonNull
  public final AppCompatImageView star;

  @NonNull
  public final AppTextView titlePromo;

  private LayoutPromoCompletedTaskBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppTextView descriptionPromo,
      @NonNull AppCompatImageView star, @NonNull AppTextView titlePromo) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionPromo = descriptionPromo;
    this.star = star;
    this.titlePromo = titlePromo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromoCompletedTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromoCompletedTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Adding to it happens below, only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_promo_completed_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromoCompletedTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that after a break it still names the view that was
    // not found. For example, it is the star id when closeButton and descriptionPromo resolved.
    missingId: {
      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionPromo;
      AppTextView descriptionPromo = ViewBindings.findChildViewById(rootView, id);
      if (descriptionPromo == null) {
        break missingId;
      }

      id = R.id.star;
      AppCompatImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.titlePromo;
      AppTextView titlePromo = ViewBindings.findChildViewById(rootView, id);
      if (titlePromo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new LayoutPromoCompletedTaskBinding((FrameLayout) rootView, closeButton, descriptionPromo, star, titlePromo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
