/*
 * Binds the children of a layout rooted at a ConstraintLayout to typed public fields. The static
 * bind searches rootView's children for each required id with ViewBindings.findChildViewById,
 * stops at the first null, and otherwise passes all of them to the private constructor. A missing
 * view turns into a NullPointerException naming its resource, and getRoot returns the root given
 * to bind.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.nordatra.callscreening.parent.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class WhitelistExplanationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the rootView given to bind, cast to ConstraintLayout, so a root of
   * another type fails in bind with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explanationDescription;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final AppCompatButton onboardingButton;

  @NonNull
  public final AppCompatImageView onboardingGradient;

  @NonNull
  public final GraphicBlock onboardingIcon;

  @NonNull
  public final AppCompatImageView onboardingPin;

  @NonNull
  public final UniversalBlock onboardingStep1;

  @NonNull
  public final UniversalBlock onboardingStep2;

  @NonNull
  public final UniversalBlock onboardingStep3;

  @NonNull
  public final UniversalBlock onboardingStep4;

  @NonNull
  public final UniversalBlock onboardingStep5;

  /**
   * Reached only from bind once every lookup is non-null; it just stores the views.
   */
  private WhitelistExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explanationDescription, @NonNull TextView explanationTitle,
      @NonNull AppCompatButton onboardingButton, @NonNull AppCompatImageView onboardingGradient,
      @NonNull GraphicBlock onboardingIcon, @NonNull AppCompatImageView onboardingPin,
      @NonNull UniversalBlock onboardingStep1, @NonNull UniversalBlock onboardingStep2,
      @NonNull UniversalBlock onboardingStep3, @NonNull UniversalBlock onboardingStep4,
      @NonNull UniversalBlock onboardingStep5) {
    this.rootView = rootView;
    this.explanationDescription = explanationDescription;
    this.explanationTitle = explanationTitle;
    this.onboardingButton = onboardingButton;
    this.onboardingGradient = onboardingGradient;
    this.onboardingIcon = onboardingIcon;
    this.onboardingPin = onboardingPin;
    this.onboardingStep1 = onboardingStep1;
    this.onboardingStep2 = onboardingStep2;
    this.onboardingStep3 = onboardingStep3;
    this.onboardingStep4 = onboardingStep4;
    this.onboardingStep5 = onboardingStep5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhitelistExplanationBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the code after the labeled block can name the one
    // that failed.
    int id;
    // A null lookup breaks out of this block, while success returns inside it, so the lines after
    // it run only when a view is missing.
    missingId: {
      // Layout ids carry a whitelist_ prefix the field names drop, so renaming an id means editing
      // these constant lines, not the fields.
      id = R.id.whitelist_explanation_description;
      // findChildViewById is generic, so no cast is written, but a view of another type under this
      // id still throws ClassCastException at the assignment.
      TextView explanationDescription = ViewBindings.findChildViewById(rootView, id);
      if (explanationDescription == null) {
        break missingId;
      }

      id = R.id.whitelist_explanation_title;
      TextView explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_button;
      AppCompatButton onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_gradient;
      AppCompatImageView onboardingGradient = ViewBindings.findChildViewById(rootView, id);
      if (onboardingGradient == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_icon;
      GraphicBlock onboardingIcon = ViewBindings.findChildViewById(rootView, id);
      if (onboardingIcon == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_pin;
      AppCompatImageView onboardingPin = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPin == null) {
        break missingId;
      }

      // The five step blocks are looked up in order, so when several are missing the error names
      // the lowest-numbered one.
      id = R.id.whitelist_onboarding_step_1;
      UniversalBlock onboardingStep1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStep1 == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_step_2;
      UniversalBlock onboardingStep2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStep2 == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_step_3;
      UniversalBlock onboardingStep3 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStep3 == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_step_4;
      UniversalBlock onboardingStep4 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStep4 == null) {
        break missingId;
      }

      id = R.id.whitelist_onboarding_step_5;
      UniversalBlock onboardingStep5 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStep5 == null) {
        break missingId;
      }

      return new WhitelistExplanationBinding((ConstraintLayout) rootView, explanationDescription,
          explanationTitle, onboardingButton, onboardingGradient, onboardingIcon, onboardingPin,
          onboardingStep1, onboardingStep2, onboardingStep3, onboardingStep4, onboardingStep5);
    }
    // getResourceName gives the full name of the failing id for the exception message; only the
    // first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
