/*
 * Binds the views of the activity_offer_year_instead_month_exp layout to typed fields, so callers
 * reach them without doing their own lookups. Callers either use an inflate overload, which
 * inflates the layout and passes the new root to bind, or call bind on a view they already
 * inflated. bind finds fifteen child views by id and stops at the first one it cannot find. It
 * builds an instance through the private constructor only after all fifteen are found, so every
 * field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Each instance belongs to one inflated view tree. Its fields are final and set once, so they
 * point at the same views for the binding's whole lifetime.
 */
public final class ActivityOfferYearInsteadMonthExpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView annualTextFirstMonthExp;

  @NonNull
  public final TextView annualTextFirstTrialExp;

  @NonNull
  public final TextView annualTextSecondMonthExp;

  @NonNull
  public final TextView annualTextSecondTrialExp;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatButton btnLabel;

  @NonNull
  public final AppCompatImageView imageView11;

  @NonNull
  public final AppCompatImageView imageViewMonthExp;

  @NonNull
  public final AppCompatImageView imageViewYearExp;

  @NonNull
  public final AppCompatImageView ivPresent;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final ConstraintLayout monthTrialExp;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout yearTrialExp;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private ActivityOfferYearInsteadMonthExpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView annualTextFirstMonthExp, @NonNull TextView annualTextFirstTrialExp,
      @NonNull TextView annualTextSecondMonthExp, @NonNull TextView annualTextSecondTrialExp,
      @NonNull AppCompatButton btnContinue, @NonNull AppCompatButton btnLabel,
      @NonNull AppCompatImageView imageView11, @NonNull AppCompatImageView imageViewMonthExp,
      @NonNull AppCompatImageView imageViewYearExp, @NonNull AppCompatImageView ivPresent,
      @NonNull LinearLayout llBottomBar, @NonNull ConstraintLayout monthTrialExp,
      @NonNull TextView textView18, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout yearTrialExp) {
    this.rootView = rootView;
    this.annualTextFirstMonthExp = annualTextFirstMonthExp;
    this.annualTextFirstTrialExp = annualTextFirstTrialExp;
    this.annualTextSecondMonthExp = annualTextSecondMonthExp;
    this.annualTextSecondTrialExp = annualTextSecondTrialExp;
    this.btnContinue = btnContinue;
    this.btnLabel = btnLabel;
    this.imageView11 = imageView11;
    this.imageViewMonthExp = imageViewMonthExp;
    this.imageViewYearExp = imageViewYearExp;
    this.ivPresent = ivPresent;
    this.llBottomBar = llBottomBar;
    this.monthTrialExp = monthTrialExp;
    this.textView18 = textView18;
    this.tvTitle = tvTitle;
    this.yearTrialExp = yearTrialExp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferYearInsteadMonthExpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere. The caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferYearInsteadMonthExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here because inflate with true returns the parent instead of
    // the new root. Attaching is done by hand below, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_offer_year_instead_month_exp, parent, false);
    // Passing true requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferYearInsteadMonthExpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before it searches, so breaking out of this block leaves id holding
    // the first view that was not found. Lookups run in the listed order, so a later missing view
    // is reported only when every earlier one exists.
    missingId: {
      id = R.id.annual_text_first_month_exp;
      TextView annualTextFirstMonthExp = ViewBindings.findChildViewById(rootView, id);
      if (annualTextFirstMonthExp == null) {
        break missingId;
      }

      id = R.id.annual_text_first_trial_exp;
      TextView annualTextFirstTrialExp = ViewBindings.findChildViewById(rootView, id);
      if (annualTextFirstTrialExp == null) {
        break missingId;
      }

      id = R.id.annual_text_second_month_exp;
      TextView annualTextSecondMonthExp = ViewBindings.findChildViewById(rootView, id);
      if (annualTextSecondMonthExp == null) {
        break missingId;
      }

      id = R.id.annual_text_second_trial_exp;
      TextView annualTextSecondTrialExp = ViewBindings.findChildViewById(rootView, id);
      if (annualTextSecondTrialExp == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnLabel;
      AppCompatButton btnLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnLabel == null) {
        break missingId;
      }

      id = R.id.imageView11;
      AppCompatImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView_month_exp;
      AppCompatImageView imageViewMonthExp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMonthExp == null) {
        break missingId;
      }

      id = R.id.imageView_year_exp;
      AppCompatImageView imageViewYearExp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewYearExp == null) {
        break missingId;
      }

      id = R.id.ivPresent;
      AppCompatImageView ivPresent = ViewBindings.findChildViewById(rootView, id);
      if (ivPresent == null) {
        break missingId;
      }

      id = R.id.llBottomBar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.month_trial_exp;
      ConstraintLayout monthTrialExp = ViewBindings.findChildViewById(rootView, id);
      if (monthTrialExp == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.year_trial_exp;
      ConstraintLayout yearTrialExp = ViewBindings.findChildViewById(rootView, id);
      if (yearTrialExp == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityOfferYearInsteadMonthExpBinding((ConstraintLayout) rootView,
          annualTextFirstMonthExp, annualTextFirstTrialExp, annualTextSecondMonthExp,
          annualTextSecondTrialExp, btnContinue, btnLabel, imageView11, imageViewMonthExp,
          imageViewYearExp, ivPresent, llBottomBar, monthTrialExp, textView18, tvTitle,
          yearTrialExp);
    }
    // Example: if btnLabel is absent, id still equals R.id.btnLabel, and getResourceName turns it
    // into its full package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
