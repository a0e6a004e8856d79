/*
 * Binds the views of the second-day paywall layout into an object of final fields, so callers
 * reach each view without repeated lookups. inflate builds the view tree and hands its root to
 * bind; a caller holding an already inflated root can call bind directly. bind looks up each
 * required view in a fixed order and either constructs the binding or throws, naming the first id
 * it could not find. It follows the same pattern as the first-day binding, but binds its own
 * layout and its own set of ids.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

/**
 * Stores view references only and keeps no other state; the fields are fixed at construction, and
 * construction happens only inside bind.
 */
public final class FragmentCardTariffSecondDayPaywallWithInsuranceBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; cardContainer refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bigImage;

  /**
   * bind assigns the root here rather than searching for an id, so reading this field never yields
   * a view other than the root.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ConstraintLayout clBlockButtons;

  @NonNull
  public final TextView descriptionYear;

  @NonNull
  public final AppCompatImageView imageViewMonth;

  @NonNull
  public final AppCompatImageView imageViewYear;

  /**
   * Found by id like the other children; it is a ConstraintLayout nested inside the root, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout monthRButton;

  @NonNull
  public final AppTextView questionHeader;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final AppTextView questionText2;

  @NonNull
  public final RecyclerView recyclerFunctions;

  @NonNull
  public final ShadowContainer shadowContainer;

  @NonNull
  public final AppCompatTextView showAllBenefits;

  @NonNull
  public final TextView subTitleYear;

  @NonNull
  public final TextView textHeadMonth;

  @NonNull
  public final TextView textHeadYear;

  @NonNull
  public final ConstraintLayout yearRButton;

  /**
   * Reachable only from bind, which passes views it has already checked for null; the constructor
   * only copies them into fields.
   */
  private FragmentCardTariffSecondDayPaywallWithInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bigImage, @NonNull ConstraintLayout cardContainer,
      @NonNull ConstraintLayout clBlockButtons, @NonNull TextView descriptionYear,
      @NonNull AppCompatImageView imageViewMonth, @NonNull AppCompatImageView imageViewYear,
      @NonNull ConstraintLayout monthRButton, @NonNull AppTextView questionHeader,
      @NonNull TextView questionText, @NonNull AppTextView questionText2,
      @NonNull RecyclerView recyclerFunctions, @NonNull ShadowContainer shadowContainer,
      @NonNull AppCompatTextView showAllBenefits, @NonNull TextView subTitleYear,
      @NonNull TextView textHeadMonth, @NonNull TextView textHeadYear,
      @NonNull ConstraintLayout yearRButton) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.cardContainer = cardContainer;
    this.clBlockButtons = clBlockButtons;
    this.descriptionYear = descriptionYear;
    this.imageViewMonth = imageViewMonth;
    this.imageViewYear = imageViewYear;
    this.monthRButton = monthRButton;
    this.questionHeader = questionHeader;
    this.questionText = questionText;
    this.questionText2 = questionText2;
    this.recyclerFunctions = recyclerFunctions;
    this.shadowContainer = shadowContainer;
    this.showAllBenefits = showAllBenefits;
    this.subTitleYear = subTitleYear;
    this.textHeadMonth = textHeadMonth;
    this.textHeadYear = textHeadYear;
    this.yearRButton = yearRButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardTariffSecondDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no LayoutParams for the root, so its layout width
    // and height are not applied until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardTariffSecondDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for LayoutParams; attaching is done by hand so the inflater returns the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_card_tariff_second_day_paywall_with_insurance, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException, because
    // addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind validates it, so a missing-view exception leaves the root
    // already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout inflated from this layout; any other root class fails the
   * casts with ClassCastException.
   */
  @NonNull
  public static FragmentCardTariffSecondDayPaywallWithInsuranceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so the code after the block knows which one failed; a
      // missing descriptionYear leaves id equal to R.id.descriptionYear.
      id = R.id.bigImage;
      // The generic lookup casts to the variable's type, so a view found under this id but of
      // another class throws ClassCastException here instead of yielding null.
      AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      // The card container is the root itself; no lookup is done and no null check is needed
      // because rootView is non-null.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.clBlockButtons;
      ConstraintLayout clBlockButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBlockButtons == null) {
        break missingId;
      }

      id = R.id.descriptionYear;
      TextView descriptionYear = ViewBindings.findChildViewById(rootView, id);
      if (descriptionYear == null) {
        break missingId;
      }

      id = R.id.imageViewMonth;
      AppCompatImageView imageViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMonth == null) {
        break missingId;
      }

      id = R.id.imageViewYear;
      AppCompatImageView imageViewYear = ViewBindings.findChildViewById(rootView, id);
      if (imageViewYear == null) {
        break missingId;
      }

      id = R.id.monthRButton;
      ConstraintLayout monthRButton = ViewBindings.findChildViewById(rootView, id);
      if (monthRButton == null) {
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

      id = R.id.subTitleYear;
      TextView subTitleYear = ViewBindings.findChildViewById(rootView, id);
      if (subTitleYear == null) {
        break missingId;
      }

      id = R.id.textHeadMonth;
      TextView textHeadMonth = ViewBindings.findChildViewById(rootView, id);
      if (textHeadMonth == null) {
        break missingId;
      }

      id = R.id.textHeadYear;
      TextView textHeadYear = ViewBindings.findChildViewById(rootView, id);
      if (textHeadYear == null) {
        break missingId;
      }

      id = R.id.yearRButton;
      // Final check; the constructor call below runs only when every lookup has returned a view.
      ConstraintLayout yearRButton = ViewBindings.findChildViewById(rootView, id);
      if (yearRButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object assigned to
      // cardContainer.
      return new FragmentCardTariffSecondDayPaywallWithInsuranceBinding((ConstraintLayout) rootView,
          bigImage, cardContainer, clBlockButtons, descriptionYear, imageViewMonth, imageViewYear,
          monthRButton, questionHeader, questionText, questionText2, recyclerFunctions,
          shadowContainer, showAllBenefits, subTitleYear, textHeadMonth, textHeadYear, yearRButton);
    }
    // Only a break reaches this line. getResourceName resolves id to a string of the form
    // package:id/entry, for example one ending in id/yearRButton; an id the resources do not
    // define throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; if both monthRButton and yearRButton
    // are absent, the message names monthRButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
