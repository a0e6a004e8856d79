/*
 * Holds typed references to the fifteen views of the view_screen_child_smart_phone layout, whose
 * root is a CoordinatorLayout. inflate loads that layout and passes the root to bind. bind
 * resolves fourteen children by id in the same order as the fields and reuses the root as
 * viewStepConnectionLanding. On any failed lookup bind throws instead of returning, so every field
 * of a returned binding is set.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.app.views.countdown.CountDownView;
import org.nordatra.uikit.components.AppTextView;

public final class ViewScreenChildSmartPhoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CountDownView addChildCodeElapsedCountDownFromScreenChildSmartPhone;

  @NonNull
  public final AppTextView addChildCodeElapsedTimeFromScreenChildSmartPhone;

  @NonNull
  public final ImageView addChildCodeElapsedTimeIconFromScreenChildSmartPhone;

  @NonNull
  public final LinearLayout addChildCodeElapsedTimeViewFromScreenChildSmartPhone;

  @NonNull
  public final AppCompatButton btnSendLinkScreenChildSmartPhone;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final ConstraintLayout clLabelOfPingo;

  @NonNull
  public final AppCompatTextView codeFromScreenChildSmartPhone;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final RoundCornersImageView ivPingo;

  @NonNull
  public final ConstraintLayout llBlockFamily3;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final TextView tvCloseScreenChildSmartPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CoordinatorLayout viewStepConnectionLanding;

  /**
   * The constructor is private, so bind is the only place a binding is built, and it passes each
   * view only after a non-null check.
   */
  private ViewScreenChildSmartPhoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CountDownView addChildCodeElapsedCountDownFromScreenChildSmartPhone,
      @NonNull AppTextView addChildCodeElapsedTimeFromScreenChildSmartPhone,
      @NonNull ImageView addChildCodeElapsedTimeIconFromScreenChildSmartPhone,
      @NonNull LinearLayout addChildCodeElapsedTimeViewFromScreenChildSmartPhone,
      @NonNull AppCompatButton btnSendLinkScreenChildSmartPhone, @NonNull FrameLayout buttonBlock,
      @NonNull ConstraintLayout clLabelOfPingo, @NonNull AppCompatTextView codeFromScreenChildSmartPhone,
      @NonNull AppCompatImageView confirmationPin, @NonNull RoundCornersImageView ivPingo,
      @NonNull ConstraintLayout llBlockFamily3, @NonNull LinearLayout llToolbar,
      @NonNull TextView tvCloseScreenChildSmartPhone, @NonNull TextView tvTitle,
      @NonNull CoordinatorLayout viewStepConnectionLanding) {
    this.rootView = rootView;
    this.addChildCodeElapsedCountDownFromScreenChildSmartPhone = addChildCodeElapsedCountDownFromScreenChildSmartPhone;
    this.addChildCodeElapsedTimeFromScreenChildSmartPhone = addChildCodeElapsedTimeFromScreenChildSmartPhone;
    this.addChildCodeElapsedTimeIconFromScreenChildSmartPhone = addChildCodeElapsedTimeIconFromScreenChildSmartPhone;
    this.addChildCodeElapsedTimeViewFromScreenChildSmartPhone = addChildCodeElapsedTimeViewFromScreenChildSmartPhone;
    this.btnSendLinkScreenChildSmartPhone = btnSendLinkScreenChildSmartPhone;
    this.buttonBlock = buttonBlock;
    this.clLabelOfPingo = clLabelOfPingo;
    this.codeFromScreenChildSmartPhone = codeFromScreenChildSmartPhone;
    this.confirmationPin = confirmationPin;
    this.ivPingo = ivPingo;
    this.llBlockFamily3 = llBlockFamily3;
    this.llToolbar = llToolbar;
    this.tvCloseScreenChildSmartPhone = tvCloseScreenChildSmartPhone;
    this.tvTitle = tvTitle;
    this.viewStepConnectionLanding = viewStepConnectionLanding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenChildSmartPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the caller gets a detached root and must place
    // it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenChildSmartPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and the root is never attached during
    // inflation. When attachToParent is true, parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.view_screen_child_smart_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ViewScreenChildSmartPhoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the view that was not
    // found. Example: if llToolbar is absent, lookups one to eleven succeed and id equals
    // R.id.llToolbar. tvCloseScreenChildSmartPhone and tvTitle are then never searched.
    missingId: {
      id = R.id.add_child_code_elapsed_count_down_from_screen_child_smart_phone;
      // findChildViewById returns null for an absent id rather than throwing. A found view of a
      // different class throws ClassCastException at this assignment.
      CountDownView addChildCodeElapsedCountDownFromScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedCountDownFromScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_from_screen_child_smart_phone;
      AppTextView addChildCodeElapsedTimeFromScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeFromScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_icon_from_screen_child_smart_phone;
      ImageView addChildCodeElapsedTimeIconFromScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeIconFromScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_view_from_screen_child_smart_phone;
      LinearLayout addChildCodeElapsedTimeViewFromScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeViewFromScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.btnSendLinkScreenChildSmartPhone;
      AppCompatButton btnSendLinkScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLinkScreenChildSmartPhone == null) {
        break missingId;
      }

      // This id is read from ru.gdemoideti.parent.R, not org.nordatra.app.R. The lookup finds
      // the view only if that constant equals the id actually assigned in this layout. If it does
      // not, bind reports buttonBlock as missing.
      id = ru.gdemoideti.parent.R.id.buttonBlock;
      // If this lookup fails, the message below names whatever getResourceName resolves for this
      // constant in the root's resources. That call throws instead if the id is unknown there.
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }

      id = R.id.clLabelOfPingo;
      ConstraintLayout clLabelOfPingo = ViewBindings.findChildViewById(rootView, id);
      if (clLabelOfPingo == null) {
        break missingId;
      }

      id = R.id.codeFromScreenChildSmartPhone;
      AppCompatTextView codeFromScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (codeFromScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = R.id.ivPingo;
      RoundCornersImageView ivPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivPingo == null) {
        break missingId;
      }

      id = R.id.llBlockFamily3;
      ConstraintLayout llBlockFamily3 = ViewBindings.findChildViewById(rootView, id);
      if (llBlockFamily3 == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.tvCloseScreenChildSmartPhone;
      TextView tvCloseScreenChildSmartPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseScreenChildSmartPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root holds this id, so a cast is used instead of a search. It runs after all fourteen
      // lookups, and a root of another class throws ClassCastException rather than the
      // missing-view error.
      CoordinatorLayout viewStepConnectionLanding = (CoordinatorLayout) rootView;

      // rootView and viewStepConnectionLanding are given the same object.
      return new ViewScreenChildSmartPhoneBinding((CoordinatorLayout) rootView,
          addChildCodeElapsedCountDownFromScreenChildSmartPhone,
          addChildCodeElapsedTimeFromScreenChildSmartPhone,
          addChildCodeElapsedTimeIconFromScreenChildSmartPhone,
          addChildCodeElapsedTimeViewFromScreenChildSmartPhone, btnSendLinkScreenChildSmartPhone,
          buttonBlock, clLabelOfPingo, codeFromScreenChildSmartPhone, confirmationPin, ivPingo,
          llBlockFamily3, llToolbar, tvCloseScreenChildSmartPhone, tvTitle, viewStepConnectionLanding);
    }
    // This is reached only by a break from the block above. The numeric id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException at bind time, with the missing view's resource name at
    // the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
