/*
 * Binds the view_show_connect_family layout: a CoordinatorLayout root with constraint blocks,
 * arrow images, a family illustration, a confirmation pin, a scroll view, eight numbered text
 * views and a title. inflate produces the view tree and hands it to bind, which walks the children
 * in a fixed order. All twenty required views must be present, or bind throws naming the first one
 * absent. Two views, llBlockFamily and llToolbar, are looked up without that check and may be
 * null, so they are the only Nullable fields. Callers must null-check those two before use, while
 * every other field is guaranteed non-null once bind returns.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import org.nordatra.uikit.combos.IconBlock;

public final class ViewShowConnectFamilyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clBlockOne;

  @NonNull
  public final ConstraintLayout clBlockTen;

  @NonNull
  public final ConstraintLayout clBlockThree;

  @NonNull
  public final ConstraintLayout clBlockTwo;

  @NonNull
  public final AppCompatImageView confirmationPin;

  @NonNull
  public final IconBlock ivFamilyPng;

  @NonNull
  public final AppCompatImageView ivFirstArrow;

  @NonNull
  public final AppCompatImageView ivSecondArrow;

  @NonNull
  public final AppCompatImageView ivTenArrow;

  @NonNull
  public final AppCompatImageView ivThirdArrow;

  /**
   * Stays null when the inflated layout has no llBlockFamily child; bind does not treat that as an
   * error.
   */
  @Nullable
  public final RelativeLayout llBlockFamily;

  /**
   * Follows the same rule as llBlockFamily: it is null when the layout lacks llToolbar, so check
   * it before use.
   */
  @Nullable
  public final LinearLayout llToolbar;

  @NonNull
  public final NestedScrollView svLanding;

  /**
   * The numbered text views are all required; bind fails if any one of the eight is missing.
   */
  @NonNull
  public final TextView tvNumberEleven;

  @NonNull
  public final TextView tvNumberFive;

  @NonNull
  public final TextView tvNumberFour;

  @NonNull
  public final TextView tvNumberOne;

  @NonNull
  public final TextView tvNumberSix;

  @NonNull
  public final TextView tvNumberTen;

  @NonNull
  public final TextView tvNumberThree;

  @NonNull
  public final TextView tvNumberTwo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes every view already resolved and does no checks of its own, so the non-null promise of
   * the NonNull fields rests entirely on bind.
   */
  private ViewShowConnectFamilyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clBlockOne, @NonNull ConstraintLayout clBlockTen,
      @NonNull ConstraintLayout clBlockThree, @NonNull ConstraintLayout clBlockTwo,
      @NonNull AppCompatImageView confirmationPin, @NonNull IconBlock ivFamilyPng,
      @NonNull AppCompatImageView ivFirstArrow, @NonNull AppCompatImageView ivSecondArrow,
      @NonNull AppCompatImageView ivTenArrow, @NonNull AppCompatImageView ivThirdArrow,
      @Nullable RelativeLayout llBlockFamily, @Nullable LinearLayout llToolbar,
      @NonNull NestedScrollView svLanding, @NonNull TextView tvNumberEleven,
      @NonNull TextView tvNumberFive, @NonNull TextView tvNumberFour, @NonNull TextView tvNumberOne,
      @NonNull TextView tvNumberSix, @NonNull TextView tvNumberTen,
      @NonNull TextView tvNumberThree, @NonNull TextView tvNumberTwo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBlockOne = clBlockOne;
    this.clBlockTen = clBlockTen;
    this.clBlockThree = clBlockThree;
    this.clBlockTwo = clBlockTwo;
    this.confirmationPin = confirmationPin;
    this.ivFamilyPng = ivFamilyPng;
    this.ivFirstArrow = ivFirstArrow;
    this.ivSecondArrow = ivSecondArrow;
    this.ivTenArrow = ivTenArrow;
    this.ivThirdArrow = ivThirdArrow;
    this.llBlockFamily = llBlockFamily;
    this.llToolbar = llToolbar;
    this.svLanding = svLanding;
    this.tvNumberEleven = tvNumberEleven;
    this.tvNumberFive = tvNumberFive;
    this.tvNumberFour = tvNumberFour;
    this.tvNumberOne = tvNumberOne;
    this.tvNumberSix = tvNumberSix;
    this.tvNumberTen = tvNumberTen;
    this.tvNumberThree = tvNumberThree;
    this.tvNumberTwo = tvNumberTwo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowConnectFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowConnectFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching, when asked, is done by the addView
    // below, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_show_connect_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowConnectFamilyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each required lookup so that a break leaves it on the missing view. For
    // example, with the four constraint blocks found but confirmation_pin absent, the exception
    // names confirmation_pin and the later views are never searched.
    missingId: {
      id = R.id.clBlockOne;
      ConstraintLayout clBlockOne = ViewBindings.findChildViewById(rootView, id);
      if (clBlockOne == null) {
        break missingId;
      }

      id = R.id.clBlockTen;
      ConstraintLayout clBlockTen = ViewBindings.findChildViewById(rootView, id);
      if (clBlockTen == null) {
        break missingId;
      }

      id = R.id.clBlockThree;
      ConstraintLayout clBlockThree = ViewBindings.findChildViewById(rootView, id);
      if (clBlockThree == null) {
        break missingId;
      }

      id = R.id.clBlockTwo;
      ConstraintLayout clBlockTwo = ViewBindings.findChildViewById(rootView, id);
      if (clBlockTwo == null) {
        break missingId;
      }

      id = R.id.confirmation_pin;
      AppCompatImageView confirmationPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPin == null) {
        break missingId;
      }

      id = R.id.ivFamilyPng;
      IconBlock ivFamilyPng = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyPng == null) {
        break missingId;
      }

      id = R.id.ivFirstArrow;
      AppCompatImageView ivFirstArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstArrow == null) {
        break missingId;
      }

      id = R.id.ivSecondArrow;
      AppCompatImageView ivSecondArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondArrow == null) {
        break missingId;
      }

      id = R.id.ivTenArrow;
      AppCompatImageView ivTenArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTenArrow == null) {
        break missingId;
      }

      id = R.id.ivThirdArrow;
      AppCompatImageView ivThirdArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdArrow == null) {
        break missingId;
      }

      // Optional views: present only in some layout variants.
      RelativeLayout llBlockFamily = ViewBindings.findChildViewById(rootView, R.id.llBlockFamily);

      // Like the line above, this lookup skips both the id assignment and the null check. A
      // missing toolbar therefore neither stops binding nor changes which id an error would
      // report.
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, R.id.llToolbar);

      // Required checks resume here, and id moves straight to svLanding, passing over the two
      // optional ids.
      id = R.id.svLanding;
      NestedScrollView svLanding = ViewBindings.findChildViewById(rootView, id);
      if (svLanding == null) {
        break missingId;
      }

      id = R.id.tvNumberEleven;
      TextView tvNumberEleven = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberEleven == null) {
        break missingId;
      }

      id = R.id.tvNumberFive;
      TextView tvNumberFive = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberFive == null) {
        break missingId;
      }

      id = R.id.tvNumberFour;
      TextView tvNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberFour == null) {
        break missingId;
      }

      id = R.id.tvNumberOne;
      TextView tvNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOne == null) {
        break missingId;
      }

      id = R.id.tvNumberSix;
      TextView tvNumberSix = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberSix == null) {
        break missingId;
      }

      id = R.id.tvNumberTen;
      TextView tvNumberTen = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberTen == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout rather than looked up, so a different root type
      // fails here with ClassCastException. The two optional views pass through as found, possibly
      // null.
      return new ViewShowConnectFamilyBinding((CoordinatorLayout) rootView, clBlockOne, clBlockTen,
          clBlockThree, clBlockTwo, confirmationPin, ivFamilyPng, ivFirstArrow, ivSecondArrow,
          ivTenArrow, ivThirdArrow, llBlockFamily, llToolbar, svLanding, tvNumberEleven,
          tvNumberFive, tvNumberFour, tvNumberOne, tvNumberSix, tvNumberTen, tvNumberThree,
          tvNumberTwo, tvTitle);
    }
    // Reached only through a break, so id always names a required view; getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
