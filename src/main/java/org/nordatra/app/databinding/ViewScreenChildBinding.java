/*
 * Holds typed references to the fourteen views of the view_screen_child layout, whose root is a
 * CoordinatorLayout. inflate loads the layout and passes the root to bind. bind looks up thirteen
 * children by id in field order and reuses the root as viewStepConnectionLanding. Any absent child
 * stops binding with a NullPointerException naming that id, so a caller gets either a complete
 * binding or none.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import org.nordatra.app.views.countdown.CountDownView;
import org.nordatra.uikit.components.AppTextView;

public final class ViewScreenChildBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CountDownView addChildCodeElapsedCountDownFromScreenChild;

  @NonNull
  public final AppTextView addChildCodeElapsedTimeFromScreenChild;

  @NonNull
  public final ImageView addChildCodeElapsedTimeIconFromScreenChild;

  @NonNull
  public final LinearLayout addChildCodeElapsedTimeViewFromScreenChild;

  @NonNull
  public final AppCompatButton btnSendLinkScreenChild;

  @NonNull
  public final ConstraintLayout clLabelOfPingo;

  @NonNull
  public final AppTextView codeFromScreenChild;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final RoundCornersImageView ivPingo;

  @NonNull
  public final RelativeLayout llBlockFamily4;

  @NonNull
  public final NestedScrollView svLanding;

  @NonNull
  public final TextView tvCloseScreenChild;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CoordinatorLayout viewStepConnectionLanding;

  /**
   * The constructor is private, so instances come only from bind, which passes an argument only
   * after checking it is non-null.
   */
  private ViewScreenChildBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CountDownView addChildCodeElapsedCountDownFromScreenChild,
      @NonNull AppTextView addChildCodeElapsedTimeFromScreenChild,
      @NonNull ImageView addChildCodeElapsedTimeIconFromScreenChild,
      @NonNull LinearLayout addChildCodeElapsedTimeViewFromScreenChild,
      @NonNull AppCompatButton btnSendLinkScreenChild, @NonNull ConstraintLayout clLabelOfPingo,
      @NonNull AppTextView codeFromScreenChild, @NonNull AppCompatImageView confirmationPin,
      @NonNull RoundCornersImageView ivPingo, @NonNull RelativeLayout llBlockFamily4,
      @NonNull NestedScrollView svLanding, @NonNull TextView tvCloseScreenChild,
      @NonNull TextView tvTitle, @NonNull CoordinatorLayout viewStepConnectionLanding) {
    this.rootView = rootView;
    this.addChildCodeElapsedCountDownFromScreenChild = addChildCodeElapsedCountDownFromScreenChild;
    this.addChildCodeElapsedTimeFromScreenChild = addChildCodeElapsedTimeFromScreenChild;
    this.addChildCodeElapsedTimeIconFromScreenChild = addChildCodeElapsedTimeIconFromScreenChild;
    this.addChildCodeElapsedTimeViewFromScreenChild = addChildCodeElapsedTimeViewFromScreenChild;
    this.btnSendLinkScreenChild = btnSendLinkScreenChild;
    this.clLabelOfPingo = clLabelOfPingo;
    this.codeFromScreenChild = codeFromScreenChild;
    this.confirmationPin = confirmationPin;
    this.ivPingo = ivPingo;
    this.llBlockFamily4 = llBlockFamily4;
    this.svLanding = svLanding;
    this.tvCloseScreenChild = tvCloseScreenChild;
    this.tvTitle = tvTitle;
    this.viewStepConnectionLanding = viewStepConnectionLanding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The returned root is detached, and
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the layout params from the XML be resolved
    // for that parent type. The root is then attached by hand only when asked, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_screen_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws after the root may already sit inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewScreenChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step assigns id before its lookup, so when a null result breaks out of this block, id
    // still holds the missing view's id for the message below. Example: if svLanding is absent,
    // the first ten lookups succeed and id is R.id.svLanding at the break. tvCloseScreenChild and
    // tvTitle are then never searched.
    missingId: {
      id = R.id.add_child_code_elapsed_count_down_from_screen_child;
      // findChildViewById searches the root's child views and returns null when the id is absent.
      // A view of another class that carries this id throws ClassCastException at this assignment.
      CountDownView addChildCodeElapsedCountDownFromScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedCountDownFromScreenChild == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_from_screen_child;
      AppTextView addChildCodeElapsedTimeFromScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeFromScreenChild == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_icon_from_screen_child;
      ImageView addChildCodeElapsedTimeIconFromScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeIconFromScreenChild == null) {
        break missingId;
      }

      id = R.id.add_child_code_elapsed_time_view_from_screen_child;
      LinearLayout addChildCodeElapsedTimeViewFromScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (addChildCodeElapsedTimeViewFromScreenChild == null) {
        break missingId;
      }

      id = R.id.btnSendLinkScreenChild;
      AppCompatButton btnSendLinkScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLinkScreenChild == null) {
        break missingId;
      }

      id = R.id.clLabelOfPingo;
      ConstraintLayout clLabelOfPingo = ViewBindings.findChildViewById(rootView, id);
      if (clLabelOfPingo == null) {
        break missingId;
      }

      id = R.id.codeFromScreenChild;
      AppTextView codeFromScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (codeFromScreenChild == null) {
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

      id = R.id.llBlockFamily4;
      RelativeLayout llBlockFamily4 = ViewBindings.findChildViewById(rootView, id);
      if (llBlockFamily4 == null) {
        break missingId;
      }

      id = R.id.svLanding;
      NestedScrollView svLanding = ViewBindings.findChildViewById(rootView, id);
      if (svLanding == null) {
        break missingId;
      }

      id = R.id.tvCloseScreenChild;
      TextView tvCloseScreenChild = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseScreenChild == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is this view, so it is cast rather than looked up. The cast runs only after all
      // thirteen lookups succeed. A root that is not a CoordinatorLayout throws ClassCastException
      // instead of the missing-view error.
      CoordinatorLayout viewStepConnectionLanding = (CoordinatorLayout) rootView;

      // rootView and viewStepConnectionLanding receive the same object.
      return new ViewScreenChildBinding((CoordinatorLayout) rootView,
          addChildCodeElapsedCountDownFromScreenChild, addChildCodeElapsedTimeFromScreenChild,
          addChildCodeElapsedTimeIconFromScreenChild, addChildCodeElapsedTimeViewFromScreenChild,
          btnSendLinkScreenChild, clLabelOfPingo, codeFromScreenChild, confirmationPin, ivPingo,
          llBlockFamily4, svLanding, tvCloseScreenChild, tvTitle, viewStepConnectionLanding);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, and it can itself throw if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails here, when it is created, rather than leaving a null field to fail at first
    // use. The message ends with the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
