/*
 * Binds the view_show_connect_child layout: a CoordinatorLayout root holding a scroll view, two
 * constraint blocks, arrow and icon images, a confirmation pin image, a relative layout, a close
 * text and a title. inflate creates the tree without attaching it, optionally adds it to the
 * parent, and passes it to bind. bind resolves eleven children by id in a fixed order and builds
 * the binding only if all of them exist. Otherwise it throws a NullPointerException carrying the
 * resource name of the first absent id. The fields are public and final, so callers read views
 * directly from the binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ViewShowConnectChildBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clBlockFive;

  @NonNull
  public final ConstraintLayout clBlockFour;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final AppCompatImageView ivArrowOne;

  @NonNull
  public final AppCompatImageView ivArrowTwo;

  @NonNull
  public final AppCompatImageView ivFirstIcon;

  @NonNull
  public final AppCompatImageView ivSecondIcon;

  @NonNull
  public final RelativeLayout llBlockFamily2;

  @NonNull
  public final NestedScrollView svLanding;

  /**
   * Typed as a plain TextView, unlike tvTitle. The assignment in bind casts to this type, so the
   * view with this id must be a TextView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvCloseConnectChild;

  @NonNull
  public final AppTextView tvTitle;

  private ViewShowConnectChildBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clBlockFive, @NonNull ConstraintLayout clBlockFour,
      @NonNull AppCompatImageView confirmationPin, @NonNull AppCompatImageView ivArrowOne,
      @NonNull AppCompatImageView ivArrowTwo, @NonNull AppCompatImageView ivFirstIcon,
      @NonNull AppCompatImageView ivSecondIcon, @NonNull RelativeLayout llBlockFamily2,
      @NonNull NestedScrollView svLanding, @NonNull TextView tvCloseConnectChild,
      @NonNull AppTextView tvTitle) {
    this.rootView = rootView;
    this.clBlockFive = clBlockFive;
    this.clBlockFour = clBlockFour;
    this.confirmationPin = confirmationPin;
    this.ivArrowOne = ivArrowOne;
    this.ivArrowTwo = ivArrowTwo;
    this.ivFirstIcon = ivFirstIcon;
    this.ivSecondIcon = ivSecondIcon;
    this.llBlockFamily2 = llBlockFamily2;
    this.svLanding = svLanding;
    this.tvCloseConnectChild = tvCloseConnectChild;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowConnectChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent-derived layout
    // parameters and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowConnectChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, the addView that follows does
    // it, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_show_connect_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowConnectChildBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup writes its id first, so breaking out of this block leaves id pointing
    // at the view that was not found. If clBlockFive and clBlockFour exist but confirmation_pin
    // does not, the message names confirmation_pin.
    missingId: {
      id = R.id.clBlockFive;
      ConstraintLayout clBlockFive = ViewBindings.findChildViewById(rootView, id);
      if (clBlockFive == null) {
        break missingId;
      }

      id = R.id.clBlockFour;
      ConstraintLayout clBlockFour = ViewBindings.findChildViewById(rootView, id);
      if (clBlockFour == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = R.id.ivArrowOne;
      AppCompatImageView ivArrowOne = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowOne == null) {
        break missingId;
      }

      id = R.id.ivArrowTwo;
      AppCompatImageView ivArrowTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowTwo == null) {
        break missingId;
      }

      id = R.id.ivFirstIcon;
      AppCompatImageView ivFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstIcon == null) {
        break missingId;
      }

      id = R.id.ivSecondIcon;
      AppCompatImageView ivSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondIcon == null) {
        break missingId;
      }

      id = R.id.llBlockFamily2;
      RelativeLayout llBlockFamily2 = ViewBindings.findChildViewById(rootView, id);
      if (llBlockFamily2 == null) {
        break missingId;
      }

      id = R.id.svLanding;
      NestedScrollView svLanding = ViewBindings.findChildViewById(rootView, id);
      if (svLanding == null) {
        break missingId;
      }

      id = R.id.tvCloseConnectChild;
      TextView tvCloseConnectChild = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseConnectChild == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must be a CoordinatorLayout; any other root type
      // fails here with ClassCastException.
      return new ViewShowConnectChildBinding((CoordinatorLayout) rootView, clBlockFive, clBlockFour,
          confirmationPin, ivArrowOne, ivArrowTwo, ivFirstIcon, ivSecondIcon, llBlockFamily2,
          svLanding, tvCloseConnectChild, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
