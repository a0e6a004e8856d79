/*
 * Typed holder for the views of a layout whose root is a ConstraintLayout. bind looks up fourteen
 * required children by resource id in a fixed order and stops at the first one missing. It then
 * leaves the labeled block with id still holding that child's id, which becomes a resource name in
 * a NullPointerException. Only when all fourteen are found is the root cast and passed to the
 * private constructor, which stores it twice, as rootView and rootLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.components.ShadowContainer;

public final class ShareLinkBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock btnSendLinkChild;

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

  @NonNull
  public final RoundCornersImageView ivPingo;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * A nested ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout rlRectangle;

  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final AppCompatTextView tvDescApp;

  @NonNull
  public final AppCompatTextView tvGMD;

  @NonNull
  public final AppCompatTextView tvPingoFromShareLink;

  /**
   * Exposes the root publicly, because bind passes the same cast root for this field and for
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so bind is the only way to build an instance, and each child passed in has already
   * passed a null check.
   */
  private ShareLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock btnSendLinkChild, @NonNull FrameLayout buttonBlock,
      @NonNull AppCompatImageView grayRectangle1, @NonNull AppCompatImageView grayRectangle2,
      @NonNull AppCompatTextView headerFromShareLink,
      @NonNull AppCompatImageView ivBackScreenShareLink, @NonNull RoundCornersImageView ivPingo,
      @NonNull View progress, @NonNull FrameLayout progressLayout,
      @NonNull ConstraintLayout rlRectangle, @NonNull ShadowContainer shadowContainer,
      @NonNull AppCompatTextView tvDescApp, @NonNull AppCompatTextView tvGMD,
      @NonNull AppCompatTextView tvPingoFromShareLink, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.btnSendLinkChild = btnSendLinkChild;
    this.buttonBlock = buttonBlock;
    this.grayRectangle1 = grayRectangle1;
    this.grayRectangle2 = grayRectangle2;
    this.headerFromShareLink = headerFromShareLink;
    this.ivBackScreenShareLink = ivBackScreenShareLink;
    this.ivPingo = ivPingo;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.rlRectangle = rlRectangle;
    this.shadowContainer = shadowContainer;
    this.tvDescApp = tvDescApp;
    this.tvGMD = tvGMD;
    this.tvPingoFromShareLink = tvPingoFromShareLink;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLinkBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error at the
    // end.
    missingId: {
      id = R.id.btnSendLinkChild;
      // A null result counts as a missing view. When several views are absent, the lookup order
      // decides which id is reported.
      ButtonsBlock btnSendLinkChild = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLinkChild == null) {
        break missingId;
      }

      id = R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      // Every later lookup repeats the same three steps: set id, look up, and break on null.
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

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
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

      // The cast runs only after every child is found. A root of another type throws
      // ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // layout is passed twice and fills both rootView and rootLayout.
      return new ShareLinkBinding(layout, btnSendLinkChild, buttonBlock,
          grayRectangle1, grayRectangle2, headerFromShareLink, ivBackScreenShareLink, ivPingo,
          progress, progressLayout, rlRectangle, shadowContainer, tvDescApp, tvGMD,
          tvPingoFromShareLink, layout);
    }
    // getResourceName gives the full "package:type/entry" form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child always ends in this NullPointerException, never in a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
