/*
 * Binds the parent to-do popup layout, whose root is a RelativeLayout holding three CardScreen
 * views, the award create and finish screens, and a progress view inside a progress container. The
 * inflate overloads create the view tree and pass it to bind. bind resolves all seven children by
 * id or throws, naming the first id it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.todo_parent.onboarding.AwardCreateScreen;
import org.nordatra.app.newarch.screen.todo_parent.onboarding.AwardFinishScreen;
import org.nordatra.app.newarch.screen.todo_parent.onboarding.CardScreen;

public final class FragmentTodoPopupParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardScreen card1;

  @NonNull
  public final CardScreen card2;

  @NonNull
  public final CardScreen card3;

  @NonNull
  public final AwardCreateScreen createAwardView;

  @NonNull
  public final AwardFinishScreen finishAwardView;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Reached only from bind after all seven lookups have succeeded, so every field is non-null.
   */
  private FragmentTodoPopupParentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardScreen card1, @NonNull CardScreen card2, @NonNull CardScreen card3,
      @NonNull AwardCreateScreen createAwardView, @NonNull AwardFinishScreen finishAwardView,
      @NonNull View progress, @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.createAwardView = createAwardView;
    this.finishAwardView = finishAwardView;
    this.progress = progress;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoPopupParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoPopupParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater. This keeps root as the
    // inflated view rather than the parent; a null parent with attach set to true fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_todo_popup_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoPopupParentBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup jumps past the return to the throw, and id still holds the id
    // that failed.
    missingId: {
      id = ru.gdemoideti.parent.R.id.card1;
      // The three cards are checked in order card1, card2, card3, so if the second and third are
      // both absent, the error names card2.
      CardScreen card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.card2;
      CardScreen card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.card3;
      CardScreen card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.createAwardView;
      AwardCreateScreen createAwardView = ViewBindings.findChildViewById(rootView, id);
      if (createAwardView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.finishAwardView;
      AwardFinishScreen finishAwardView = ViewBindings.findChildViewById(rootView, id);
      if (finishAwardView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded; a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentTodoPopupParentBinding((RelativeLayout) rootView, card1, card2, card3,
          createAwardView, finishAwardView, progress, progressLayout);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
