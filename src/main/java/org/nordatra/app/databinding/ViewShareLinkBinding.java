/*
 * Binds the view_share_link layout, a ConstraintLayout root with a send-link row, a buttonBlock
 * FrameLayout, progress views, image and text views, a store row, a ShadowContainer and an inner
 * ConstraintLayout. inflate produces the tree. bind resolves every child by id in declaration
 * order and throws with the resource name of the first one that is absent. Three ids, buttonBlock,
 * progress and progressLayout, come from a separate R class rather than org.nordatra.app.R, so the
 * layout must carry those exact values. Every child is required, and the root is exposed both
 * through getRoot and as viewShareLink.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewShareLinkBinding implements ViewBinding {
  /**
   * Cast from the inflated view in bind, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnSendLinkChild;

  /**
   * Resolved with the other R class's buttonBlock id; a view carrying only an app-R id of the same
   * name is not found by this lookup.
   */
  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final AppCompatImageView grayRectangle1;

  @NonNull
  public final AppCompatImageView grayRectangle2;

  @NonNull
  public final AppCompatTextView headerFromShareLink;

  @NonNull
  public final AppCompatImageView ivBackScreenShareLink;

  /**
   * Looked up with the same R.id.ivPingo that ViewScreenParentBinding uses, but each binding
   * searches only below its own root.
   */
  @NonNull
  public final RoundCornersImageView ivPingo;

  @NonNull
  public final LinearLayout llBlocksStore;

  /**
   * Typed as plain View and resolved through the other R class, so any widget with that id passes
   * the lookup.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final ConstraintLayout rlRectangle;

  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final AppTextView tvAnotherWay;

  @NonNull
  public final AppCompatTextView tvDescApp;

  @NonNull
  public final AppCompatTextView tvGMD;

  @NonNull
  public final AppCompatTextView tvPingoFromShareLink;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout viewShareLink;

  /**
   * Private, so instances come only from bind, after all sixteen child lookups have succeeded.
   */
  private ViewShareLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnSendLinkChild, @NonNull FrameLayout buttonBlock,
      @NonNull AppCompatImageView grayRectangle1, @NonNull AppCompatImageView grayRectangle2,
      @NonNull AppCompatTextView headerFromShareLink,
      @NonNull AppCompatImageView ivBackScreenShareLink, @NonNull RoundCornersImageView ivPingo,
      @NonNull LinearLayout llBlocksStore, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull ConstraintLayout rlRectangle,
      @NonNull ShadowContainer shadowContainer, @NonNull AppTextView tvAnotherWay,
      @NonNull AppCompatTextView tvDescApp, @NonNull AppCompatTextView tvGMD,
      @NonNull AppCompatTextView tvPingoFromShareLink, @NonNull ConstraintLayout viewShareLink) {
    this.rootView = rootView;
    this.btnSendLinkChild = btnSendLinkChild;
    this.buttonBlock = buttonBlock;
    this.grayRectangle1 = grayRectangle1;
    this.grayRectangle2 = grayRectangle2;
    this.headerFromShareLink = headerFromShareLink;
    this.ivBackScreenShareLink = ivBackScreenShareLink;
    this.ivPingo = ivPingo;
    this.llBlocksStore = llBlocksStore;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.rlRectangle = rlRectangle;
    this.shadowContainer = shadowContainer;
    this.tvAnotherWay = tvAnotherWay;
    this.tvDescApp = tvDescApp;
    this.tvGMD = tvGMD;
    this.tvPingoFromShareLink = tvPingoFromShareLink;
    this.viewShareLink = viewShareLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root carries no container LayoutParams until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off, so bind gets the layout's own ConstraintLayout rather than the
    // parent. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_share_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareLinkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnSendLinkChild;
      // The cast to LinearLayout happens at this assignment, so a view with this id but another
      // class throws ClassCastException instead of breaking out.
      LinearLayout btnSendLinkChild = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLinkChild == null) {
        break missingId;
      }

      // This id comes from ru.gdemoideti.parent.R, not org.nordatra.app.R. The layout must carry
      // the id resolved from that class, or this lookup fails.
      id = ru.gdemoideti.parent.R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }

      id = R.id.grayRectangle1;
      AppCompatImageView grayRectangle1 = ViewBindings.findChildViewById(rootView, id);
      if (grayRectangle1 == null) {
        break missingId;
      }

      id = R.id.grayRectangle2;
      AppCompatImageView grayRectangle2 = ViewBindings.findChildViewById(rootView, id);
      if (grayRectangle2 == null) {
        break missingId;
      }

      id = R.id.headerFromShareLink;
      AppCompatTextView headerFromShareLink = ViewBindings.findChildViewById(rootView, id);
      if (headerFromShareLink == null) {
        break missingId;
      }

      id = R.id.ivBackScreenShareLink;
      AppCompatImageView ivBackScreenShareLink = ViewBindings.findChildViewById(rootView, id);
      if (ivBackScreenShareLink == null) {
        break missingId;
      }

      id = R.id.ivPingo;
      RoundCornersImageView ivPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivPingo == null) {
        break missingId;
      }

      id = R.id.llBlocksStore;
      LinearLayout llBlocksStore = ViewBindings.findChildViewById(rootView, id);
      if (llBlocksStore == null) {
        break missingId;
      }

      // Like buttonBlock, progress and progressLayout use the other R class. If either is missing,
      // the message below still names it, as long as rootView's resources know that id value.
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

      id = R.id.rlRectangle;
      ConstraintLayout rlRectangle = ViewBindings.findChildViewById(rootView, id);
      if (rlRectangle == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.tvAnotherWay;
      AppTextView tvAnotherWay = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherWay == null) {
        break missingId;
      }

      id = R.id.tvDescApp;
      AppCompatTextView tvDescApp = ViewBindings.findChildViewById(rootView, id);
      if (tvDescApp == null) {
        break missingId;
      }

      id = R.id.tvGMD;
      AppCompatTextView tvGMD = ViewBindings.findChildViewById(rootView, id);
      if (tvGMD == null) {
        break missingId;
      }

      id = R.id.tvPingoFromShareLink;
      AppCompatTextView tvPingoFromShareLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPingoFromShareLink == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it can never be reported as missing. A root
      // of another type throws ClassCastException here.
      ConstraintLayout viewShareLink = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as viewShareLink, so both refer to the
      // identical view.
      return new ViewShareLinkBinding((ConstraintLayout) rootView, btnSendLinkChild, buttonBlock,
          grayRectangle1, grayRectangle2, headerFromShareLink, ivBackScreenShareLink, ivPingo,
          llBlocksStore, progress, progressLayout, rlRectangle, shadowContainer, tvAnotherWay,
          tvDescApp, tvGMD, tvPingoFromShareLink, viewShareLink);
    }
    // For example, if every lookup through llBlocksStore succeeds but progress is absent, id holds
    // the other R class's progress value. The message then gives whatever name rootView's
    // resources map that value to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
