/*
 * Binds the safe areas screen, whose FrameLayout root holds an illustration block, a content
 * section with a list and a create button, and an onboarding section with its own create button.
 * The inflate methods build the root and delegate to bind. bind resolves the six children in
 * declaration order and builds the binding only when none is missing. Because both sections are
 * bound at once, the layout must contain the content and onboarding groups together for bind to
 * succeed.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentSafeAreasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconBlock illustrationBlock;

  @NonNull
  public final ConstraintLayout safeAreasContentNew;

  @NonNull
  public final AppCompatButton safeAreasCreateBtnNew;

  @NonNull
  public final AppCompatButton safeAreasOnboardingCreateBtnNew;

  @NonNull
  public final LinearLayout safeAreasOnboardingNew;

  @NonNull
  public final RecyclerView safeAreasRecyclerNew;

  private FragmentSafeAreasBinding(@NonNull FrameLayout rootView,
      @NonNull IconBlock illustrationBlock, @NonNull ConstraintLayout safeAreasContentNew,
      @NonNull AppCompatButton safeAreasCreateBtnNew,
      @NonNull AppCompatButton safeAreasOnboardingCreateBtnNew,
      @NonNull LinearLayout safeAreasOnboardingNew, @NonNull RecyclerView safeAreasRecyclerNew) {
    this.rootView = rootView;
    this.illustrationBlock = illustrationBlock;
    this.safeAreasContentNew = safeAreasContentNew;
    this.safeAreasCreateBtnNew = safeAreasCreateBtnNew;
    this.safeAreasOnboardingCreateBtnNew = safeAreasOnboardingCreateBtnNew;
    this.safeAreasOnboardingNew = safeAreasOnboardingNew;
    this.safeAreasRecyclerNew = safeAreasRecyclerNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafeAreasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafeAreasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the FrameLayout root itself rather than parent, which is what
    // bind expects to search.
    View root = inflater.inflate(R.layout.fragment_safe_areas, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafeAreasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This lookup uses the app's own resource class while the following five use another. Each
      // id must equal the value the layout assigns, or the lookup returns null and bind throws.
      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_areas_content_new;
      ConstraintLayout safeAreasContentNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreasContentNew == null) {
        break missingId;
      }

      // Two create buttons are bound, one in the content section and one in the onboarding
      // section. Both must exist in the layout, since findChildViewById finds views regardless of
      // their visibility.
      id = ru.gdemoideti.parent.R.id.safe_areas_create_btn_new;
      AppCompatButton safeAreasCreateBtnNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreasCreateBtnNew == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_areas_onboarding_create_btn_new;
      AppCompatButton safeAreasOnboardingCreateBtnNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreasOnboardingCreateBtnNew == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_areas_onboarding_new;
      LinearLayout safeAreasOnboardingNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreasOnboardingNew == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_areas_recycler_new;
      // Only the view reference is taken; bind sets no adapter or layout manager on the list.
      RecyclerView safeAreasRecyclerNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreasRecyclerNew == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, or it throws ClassCastException after all six
      // lookups passed.
      return new FragmentSafeAreasBinding((FrameLayout) rootView, illustrationBlock,
          safeAreasContentNew, safeAreasCreateBtnNew, safeAreasOnboardingCreateBtnNew,
          safeAreasOnboardingNew, safeAreasRecyclerNew);
    }
    // id still holds the lookup that failed; a missing list, for example, gives a message ending
    // in id/safe_areas_recycler_new.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
