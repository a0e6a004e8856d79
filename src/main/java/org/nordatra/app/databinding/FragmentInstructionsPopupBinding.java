/*
 * Holds typed references to the views of the instructions popup layout, so callers read them as
 * fields instead of looking each one up. Either inflate overload inflates the layout and passes
 * the resulting root to bind. bind resolves each required child id in turn and builds the object
 * through the private constructor, and it can also wrap a view that was inflated elsewhere. Once
 * construction succeeds, every reference is final and non-null; a single missing id aborts the
 * whole bind with an exception naming that id. The root must be a CoordinatorLayout, and
 * viewStepConnectionLanding is that same root object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;

/**
 * Instances come only from bind, since the constructor is private. Each public field points at a
 * view inside the hierarchy rooted at getRoot, and none of them is ever reassigned.
 */
public final class FragmentInstructionsPopupBinding implements ViewBinding {
  /**
   * bind casts the view it receives to CoordinatorLayout before it is stored here, so getRoot can
   * return the narrower type without another cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clStepConnectionFour;

  @NonNull
  public final ConstraintLayout clStepConnectionOne;

  @NonNull
  public final ConstraintLayout clStepConnectionThree;

  @NonNull
  public final ConstraintLayout clStepConnectionTwo;

  @NonNull
  public final AppCompatTextView codeLanding;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final AppCompatImageView ivAppStore;

  @NonNull
  public final ConstraintLayout ivLabelOfPingo;

  @NonNull
  public final ConstraintLayout ivMarkets;

  @NonNull
  public final AppCompatImageView ivNumberFour;

  @NonNull
  public final AppCompatImageView ivNumberOne;

  @NonNull
  public final AppCompatImageView ivNumberThree;

  @NonNull
  public final AppCompatImageView ivNumberTwo;

  @NonNull
  public final RoundCornersImageView ivPingo;

  @NonNull
  public final AppCompatImageView ivPingoWithPhone;

  @NonNull
  public final AppCompatImageView ivPlayMarket;

  @NonNull
  public final MaterialProgressBar progressBarFromViewInstruction;

  @NonNull
  public final NestedScrollView svLanding;

  @NonNull
  public final AppCompatTextView tvGMD;

  @NonNull
  public final AppCompatTextView tvGetHelpFromLanding;

  @NonNull
  public final AppCompatTextView tvNumberFour;

  /**
   * Declared as plain TextView, while tvNumberFour is AppCompatTextView. The lookup in bind
   * assigns through a generic return type, so the view in the layout must be assignable to the
   * declared type, or the assignment throws ClassCastException instead of reaching the missing-id
   * path.
   */
  @NonNull
  public final TextView tvNumberOne;

  @NonNull
  public final TextView tvNumberThree;

  @NonNull
  public final TextView tvNumberTwo;

  @NonNull
  public final AppCompatTextView tvPingoInstruction;

  @NonNull
  public final TextView tvTitleLanding;

  /**
   * This is not a separate child: bind fills it with the same root object stored in rootView, so
   * both names refer to one CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout viewStepConnectionLanding;

  /**
   * Only called from bind after every lookup has succeeded, so no argument is null here; it copies
   * each reference into its matching final field without further checks.
   */
  private FragmentInstructionsPopupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clStepConnectionFour, @NonNull ConstraintLayout clStepConnectionOne,
      @NonNull ConstraintLayout clStepConnectionThree, @NonNull ConstraintLayout clStepConnectionTwo,
      @NonNull AppCompatTextView codeLanding, @NonNull AppCompatImageView confirmationPin,
      @NonNull AppCompatImageView ivAppStore, @NonNull ConstraintLayout ivLabelOfPingo,
      @NonNull ConstraintLayout ivMarkets, @NonNull AppCompatImageView ivNumberFour,
      @NonNull AppCompatImageView ivNumberOne, @NonNull AppCompatImageView ivNumberThree,
      @NonNull AppCompatImageView ivNumberTwo, @NonNull RoundCornersImageView ivPingo,
      @NonNull AppCompatImageView ivPingoWithPhone, @NonNull AppCompatImageView ivPlayMarket,
      @NonNull MaterialProgressBar progressBarFromViewInstruction, @NonNull NestedScrollView svLanding,
      @NonNull AppCompatTextView tvGMD, @NonNull AppCompatTextView tvGetHelpFromLanding,
      @NonNull AppCompatTextView tvNumberFour, @NonNull TextView tvNumberOne,
      @NonNull TextView tvNumberThree, @NonNull TextView tvNumberTwo,
      @NonNull AppCompatTextView tvPingoInstruction, @NonNull TextView tvTitleLanding,
      @NonNull CoordinatorLayout viewStepConnectionLanding) {
    this.rootView = rootView;
    this.clStepConnectionFour = clStepConnectionFour;
    this.clStepConnectionOne = clStepConnectionOne;
    this.clStepConnectionThree = clStepConnectionThree;
    this.clStepConnectionTwo = clStepConnectionTwo;
    this.codeLanding = codeLanding;
    this.confirmationPin = confirmationPin;
    this.ivAppStore = ivAppStore;
    this.ivLabelOfPingo = ivLabelOfPingo;
    this.ivMarkets = ivMarkets;
    this.ivNumberFour = ivNumberFour;
    this.ivNumberOne = ivNumberOne;
    this.ivNumberThree = ivNumberThree;
    this.ivNumberTwo = ivNumberTwo;
    this.ivPingo = ivPingo;
    this.ivPingoWithPhone = ivPingoWithPhone;
    this.ivPlayMarket = ivPlayMarket;
    this.progressBarFromViewInstruction = progressBarFromViewInstruction;
    this.svLanding = svLanding;
    this.tvGMD = tvGMD;
    this.tvGetHelpFromLanding = tvGetHelpFromLanding;
    this.tvNumberFour = tvNumberFour;
    this.tvNumberOne = tvNumberOne;
    this.tvNumberThree = tvNumberThree;
    this.tvNumberTwo = tvNumberTwo;
    this.tvPingoInstruction = tvPingoInstruction;
    this.tvTitleLanding = tvTitleLanding;
    this.viewStepConnectionLanding = viewStepConnectionLanding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach, so the root gets no layout
   * parameters from a parent and is left for the caller to add to a container.
   */
  @NonNull
  public static FragmentInstructionsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it.
   */
  @NonNull
  public static FragmentInstructionsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout parameters for the root,
    // and the explicit addView below does the attaching. Keeping it false also makes inflate
    // return the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_instructions_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child id is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView in the order written and wraps them in a new
   * binding. It performs no inflation itself, so any view with the same ids and compatible types
   * can be passed in.
   */
  @NonNull
  public static FragmentInstructionsPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the throw below while id still holds the id that failed. For example, if
    // clStepConnectionOne is absent, the first lookup succeeds, the second breaks, and the error
    // names clStepConnectionOne.
    missingId: {
      id = R.id.clStepConnectionFour;
      ConstraintLayout clStepConnectionFour = ViewBindings.findChildViewById(rootView, id);
      if (clStepConnectionFour == null) {
        break missingId;
      }

      id = R.id.clStepConnectionOne;
      ConstraintLayout clStepConnectionOne = ViewBindings.findChildViewById(rootView, id);
      if (clStepConnectionOne == null) {
        break missingId;
      }

      id = R.id.clStepConnectionThree;
      ConstraintLayout clStepConnectionThree = ViewBindings.findChildViewById(rootView, id);
      if (clStepConnectionThree == null) {
        break missingId;
      }

      id = R.id.clStepConnectionTwo;
      ConstraintLayout clStepConnectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (clStepConnectionTwo == null) {
        break missingId;
      }

      // This id comes from another package's R class rather than this app's R, but the lookup
      // still searches rootView, so the view must exist in this same layout.
      id = ru.gdemoideti.parent.R.id.codeLanding;
      AppCompatTextView codeLanding = ViewBindings.findChildViewById(rootView, id);
      if (codeLanding == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = R.id.ivAppStore;
      AppCompatImageView ivAppStore = ViewBindings.findChildViewById(rootView, id);
      if (ivAppStore == null) {
        break missingId;
      }

      id = R.id.ivLabelOfPingo;
      ConstraintLayout ivLabelOfPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelOfPingo == null) {
        break missingId;
      }

      id = R.id.ivMarkets;
      ConstraintLayout ivMarkets = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkets == null) {
        break missingId;
      }

      id = R.id.ivNumberFour;
      AppCompatImageView ivNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberFour == null) {
        break missingId;
      }

      id = R.id.ivNumberOne;
      AppCompatImageView ivNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberOne == null) {
        break missingId;
      }

      id = R.id.ivNumberThree;
      AppCompatImageView ivNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberThree == null) {
        break missingId;
      }

      id = R.id.ivNumberTwo;
      AppCompatImageView ivNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberTwo == null) {
        break missingId;
      }

      id = R.id.ivPingo;
      // RoundCornersImageView is an app view class; the class used for this id in the layout must
      // be assignable to it, or the assignment throws ClassCastException.
      RoundCornersImageView ivPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivPingo == null) {
        break missingId;
      }

      id = R.id.ivPingoWithPhone;
      AppCompatImageView ivPingoWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPingoWithPhone == null) {
        break missingId;
      }

      id = R.id.ivPlayMarket;
      AppCompatImageView ivPlayMarket = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMarket == null) {
        break missingId;
      }

      id = R.id.progressBarFromViewInstruction;
      MaterialProgressBar progressBarFromViewInstruction = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFromViewInstruction == null) {
        break missingId;
      }

      id = R.id.svLanding;
      NestedScrollView svLanding = ViewBindings.findChildViewById(rootView, id);
      if (svLanding == null) {
        break missingId;
      }

      id = R.id.tvGMD;
      AppCompatTextView tvGMD = ViewBindings.findChildViewById(rootView, id);
      if (tvGMD == null) {
        break missingId;
      }

      id = R.id.tvGetHelpFromLanding;
      AppCompatTextView tvGetHelpFromLanding = ViewBindings.findChildViewById(rootView, id);
      if (tvGetHelpFromLanding == null) {
        break missingId;
      }

      id = R.id.tvNumberFour;
      AppCompatTextView tvNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberFour == null) {
        break missingId;
      }

      id = R.id.tvNumberOne;
      TextView tvNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOne == null) {
        break missingId;
      }

      id = R.id.tvNumberThree;
      TextView tvNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberThree == null) {
        break missingId;
      }

      id = R.id.tvNumberTwo;
      TextView tvNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberTwo == null) {
        break missingId;
      }

      id = R.id.tvPingoInstruction;
      AppCompatTextView tvPingoInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvPingoInstruction == null) {
        break missingId;
      }

      id = R.id.tvTitleLanding;
      TextView tvTitleLanding = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLanding == null) {
        break missingId;
      }

      // Unchecked cast of the root itself: a root that is not a CoordinatorLayout throws
      // ClassCastException here, after all child lookups have passed, and never reaches the
      // missing-view error.
      CoordinatorLayout viewStepConnectionLanding = (CoordinatorLayout) rootView;

      // The same cast root is passed twice, once as rootView and once as
      // viewStepConnectionLanding.
      return new FragmentInstructionsPopupBinding((CoordinatorLayout) rootView,
          clStepConnectionFour, clStepConnectionOne, clStepConnectionThree, clStepConnectionTwo,
          codeLanding, confirmationPin, ivAppStore, ivLabelOfPingo, ivMarkets, ivNumberFour,
          ivNumberOne, ivNumberThree, ivNumberTwo, ivPingo, ivPingoWithPhone, ivPlayMarket,
          progressBarFromViewInstruction, svLanding, tvGMD, tvGetHelpFromLanding, tvNumberFour,
          tvNumberOne, tvNumberThree, tvNumberTwo, tvPingoInstruction, tvTitleLanding,
          viewStepConnectionLanding);
    }
    // Reached only through a break, so id is the first id whose lookup returned null;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
