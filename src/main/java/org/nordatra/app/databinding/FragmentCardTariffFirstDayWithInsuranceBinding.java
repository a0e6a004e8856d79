/*
 * Binds the views of the first-day tariff card layout into one object of final fields, so callers
 * reach each view without repeated lookups. A caller either inflates the layout through inflate,
 * which hands the new root to bind, or passes an already inflated root straight to bind. bind
 * resolves each required view by id in a fixed order, then either builds the binding from all of
 * them or throws, naming the first id it could not find. Once built, the fields never change, and
 * getRoot returns the same ConstraintLayout that was bound.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

/**
 * Holds only view references and keeps no other state; every field is set once by the private
 * constructor, so instances come only from bind.
 */
public final class FragmentCardTariffFirstDayWithInsuranceBinding implements ViewBinding {
  /**
   * The layout's top view; the same object is also exposed as cardContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigImage;

  @NonNull
  public final LinearLayout btnBuy;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the instance getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ConstraintLayout clBlockButtons;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppTextView info;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppTextView questionHeader;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final AppTextView questionText2;

  @NonNull
  public final RecyclerView recyclerFunctions;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final AppCompatTextView showAllBenefits;

  @NonNull
  public final AppTextView title;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final FrameLayout topBarSecondTwo;

  @NonNull
  public final AppTextView tvTextPrice;

  /**
   * Private so that only bind can create instances, after it has found every argument; the values
   * are stored without further checks.
   */
  private FragmentCardTariffFirstDayWithInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigImage, @NonNull LinearLayout btnBuy,
      @NonNull ConstraintLayout cardContainer, @NonNull ConstraintLayout clBlockButtons,
      @NonNull AppTextView header, @NonNull AppTextView info, @NonNull AppCompatImageView ivClose,
      @NonNull AppTextView questionHeader, @NonNull TextView questionText,
      @NonNull AppTextView questionText2, @NonNull RecyclerView recyclerFunctions,
      @NonNull NestedScrollView scroll, @NonNull ShadowContainer shadowContainer,
      @NonNull AppCompatTextView showAllBenefits, @NonNull AppTextView title,
      @NonNull FrameLayout topBar, @NonNull FrameLayout topBarSecondTwo,
      @NonNull AppTextView tvTextPrice) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.btnBuy = btnBuy;
    this.cardContainer = cardContainer;
    this.clBlockButtons = clBlockButtons;
    this.header = header;
    this.info = info;
    this.ivClose = ivClose;
    this.questionHeader = questionHeader;
    this.questionText = questionText;
    this.questionText2 = questionText2;
    this.recyclerFunctions = recyclerFunctions;
    this.scroll = scroll;
    this.shadowContainer = shadowContainer;
    this.showAllBenefits = showAllBenefits;
    this.title = title;
    this.topBar = topBar;
    this.topBarSecondTwo = topBarSecondTwo;
    this.tvTextPrice = tvTextPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardTariffFirstDayWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams for the root, so the
    // root's own width and height attributes take effect only once the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardTariffFirstDayWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching is done
    // by hand below so the returned view is always the layout root, never the parent.
    View root = inflater.inflate(R.layout.fragment_card_tariff_first_day_with_insurance, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, including one inflated elsewhere; rootView must be
   * a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentCardTariffFirstDayWithInsuranceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed; a
      // missing header, for example, leaves id equal to R.id.header.
      id = R.id.bigImage;
      // findChildViewById takes its type from the variable, so a view with this id but of another
      // class fails with ClassCastException at the assignment instead of returning null.
      AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      LinearLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // No lookup or null check here, since rootView is non-null by contract; the cast is the only
      // way this step can fail.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.clBlockButtons;
      ConstraintLayout clBlockButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBlockButtons == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This id, like title's below, comes from org.nordatra.R rather than the app's R; a layout
      // id declared only in the app module would not match it.
      id = org.nordatra.R.id.info;
      AppTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.questionHeader;
      AppTextView questionHeader = ViewBindings.findChildViewById(rootView, id);
      if (questionHeader == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.questionText2;
      AppTextView questionText2 = ViewBindings.findChildViewById(rootView, id);
      if (questionText2 == null) {
        break missingId;
      }

      id = R.id.recyclerFunctions;
      RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFunctions == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.showAllBenefits;
      AppCompatTextView showAllBenefits = ViewBindings.findChildViewById(rootView, id);
      if (showAllBenefits == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSecondTwo;
      FrameLayout topBarSecondTwo = ViewBindings.findChildViewById(rootView, id);
      if (topBarSecondTwo == null) {
        break missingId;
      }

      id = R.id.tvTextPrice;
      // Last required view; control reaches the constructor only after every lookup above has
      // succeeded.
      AppTextView tvTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTextPrice == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both casts yield the object already held in
      // cardContainer.
      return new FragmentCardTariffFirstDayWithInsuranceBinding((ConstraintLayout) rootView, bigImage,
          btnBuy, cardContainer, clBlockButtons, header, info, ivClose, questionHeader, questionText,
          questionText2, recyclerFunctions, scroll, shadowContainer, showAllBenefits, title, topBar,
          topBarSecondTwo, tvTextPrice);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing btnBuy gives a message ending in id/btnBuy; an id these
    // resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are absent, the lookup order decides which one is named: with both header
    // and title missing, the message names header.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
