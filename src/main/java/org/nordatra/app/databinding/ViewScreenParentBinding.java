/*
 * Wraps an inflated view_screen_parent layout and keeps direct references to its named child
 * views, so callers do not repeat id lookups. Both inflate overloads inflate the layout and hand
 * the root to bind. bind resolves each id in a fixed order and then either builds the immutable
 * holder or throws, naming the first required id it could not find. Ten child views are required.
 * Two, llToolbar and svLanding, may be absent and stay null. The root itself is stored twice, as
 * rootView and as viewStepConnectionLanding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.uikit.components.AppTextView;

public final class ViewScreenParentBinding implements ViewBinding {
  /**
   * This is the inflated root, and the cast in bind means the layout's top element must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton btnSendLinkScreenParent;

  @NonNull
  public final ConstraintLayout clBlockSix;

  @NonNull
  public final ConstraintLayout clLabelOfPingo;

  @NonNull
  public final AppTextView codeFromScreenParent;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final AppCompatImageView ivFirstIcon;

  @NonNull
  public final RoundCornersImageView ivPingo;

  /**
   * Its type is plain View, so a caller must cast it to use anything beyond the View API.
   */
  @NonNull
  public final View llBlockFamily4;

  /**
   * Null when the inflated layout has no llToolbar, because bind does not fail for it; callers
   * must null-check before use.
   */
  @Nullable
  public final LinearLayout llToolbar;

  /**
   * Null when the inflated layout has no svLanding; as with llToolbar, its absence never raises
   * the missing-view exception.
   */
  @Nullable
  public final NestedScrollView svLanding;

  @NonNull
  public final TextView tvCloseScreenParent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Same object as rootView, exposed publicly under this name, so getRoot and this field return
   * the identical CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout viewStepConnectionLanding;

  /**
   * Private, so instances come only from bind, after every required lookup has succeeded.
   */
  private ViewScreenParentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnSendLinkScreenParent, @NonNull ConstraintLayout clBlockSix,
      @NonNull ConstraintLayout clLabelOfPingo, @NonNull AppTextView codeFromScreenParent,
      @NonNull AppCompatImageView confirmationPin, @NonNull AppCompatImageView ivFirstIcon,
      @NonNull RoundCornersImageView ivPingo, @NonNull View llBlockFamily4,
      @Nullable LinearLayout llToolbar, @Nullable NestedScrollView svLanding,
      @NonNull TextView tvCloseScreenParent, @NonNull TextView tvTitle,
      @NonNull CoordinatorLayout viewStepConnectionLanding) {
    this.rootView = rootView;
    this.btnSendLinkScreenParent = btnSendLinkScreenParent;
    this.clBlockSix = clBlockSix;
    this.clLabelOfPingo = clLabelOfPingo;
    this.codeFromScreenParent = codeFromScreenParent;
    this.confirmationPin = confirmationPin;
    this.ivFirstIcon = ivFirstIcon;
    this.ivPingo = ivPingo;
    this.llBlockFamily4 = llBlockFamily4;
    this.llToolbar = llToolbar;
    this.svLanding = svLanding;
    this.tvCloseScreenParent = tvCloseScreenParent;
    this.tvTitle = tvTitle;
    this.viewStepConnectionLanding = viewStepConnectionLanding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root gets no LayoutParams from a container until a caller
   * adds it somewhere.
   */
  @NonNull
  public static ViewScreenParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off, so the parent only supplies LayoutParams and bind receives the
    // layout's own root instead of the parent. When attaching is requested the view is added here,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_screen_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenParentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // For example, if btnSendLinkScreenParent is found but clBlockSix is not, id equals
    // R.id.clBlockSix at the break. The later lookups are skipped and the message names
    // clBlockSix.
    missingId: {
      id = R.id.btnSendLinkScreenParent;
      // findChildViewById searches below rootView and returns null when no descendant carries the
      // id. The result is cast at this assignment, so a view with this id but another class throws
      // ClassCastException instead.
      AppCompatButton btnSendLinkScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLinkScreenParent == null) {
        break missingId;
      }

      id = R.id.clBlockSix;
      ConstraintLayout clBlockSix = ViewBindings.findChildViewById(rootView, id);
      if (clBlockSix == null) {
        break missingId;
      }

      id = R.id.clLabelOfPingo;
      ConstraintLayout clLabelOfPingo = ViewBindings.findChildViewById(rootView, id);
      if (clLabelOfPingo == null) {
        break missingId;
      }

      id = R.id.codeFromScreenParent;
      AppTextView codeFromScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (codeFromScreenParent == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = R.id.ivFirstIcon;
      AppCompatImageView ivFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstIcon == null) {
        break missingId;
      }

      id = R.id.ivPingo;
      RoundCornersImageView ivPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivPingo == null) {
        break missingId;
      }

      id = R.id.llBlockFamily4;
      View llBlockFamily4 = ViewBindings.findChildViewById(rootView, id);
      if (llBlockFamily4 == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, R.id.llToolbar);

      // Neither optional lookup writes id, so a later break still reports a required view and
      // never llToolbar or svLanding.
      NestedScrollView svLanding = ViewBindings.findChildViewById(rootView, R.id.svLanding);

      id = R.id.tvCloseScreenParent;
      TextView tvCloseScreenParent = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseScreenParent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of another type fails here with
      // ClassCastException, not with the missing-view exception.
      CoordinatorLayout viewStepConnectionLanding = (CoordinatorLayout) rootView;

      return new ViewScreenParentBinding((CoordinatorLayout) rootView, btnSendLinkScreenParent,
          clBlockSix, clLabelOfPingo, codeFromScreenParent, confirmationPin, ivFirstIcon, ivPingo,
          llBlockFamily4, llToolbar, svLanding, tvCloseScreenParent, tvTitle,
          viewStepConnectionLanding);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, and throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
