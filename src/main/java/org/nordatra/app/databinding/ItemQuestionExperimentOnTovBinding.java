/*
 * Binds the question item layout, a ConstraintLayout with an arrow image and a title text view, to
 * typed fields. The inflate overloads inflate item_question_experiment_on_tov and route the result
 * through bind. bind finds both children by id and throws a NullPointerException naming the first
 * missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemQuestionExperimentOnTovBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow1;

  @NonNull
  public final TextView ivTitle;

  private ItemQuestionExperimentOnTovBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow1, @NonNull TextView ivTitle) {
    this.rootView = rootView;
    this.ivArrow1 = ivArrow1;
    this.ivTitle = ivTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionExperimentOnTovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionExperimentOnTovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below attaches the root using the params the inflater built from parent. Calling
    // with attachToParent set to true and a null parent fails at that call.
    View root = inflater.inflate(R.layout.item_question_experiment_on_tov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionExperimentOnTovBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // ivArrow1 is checked before ivTitle, so a layout missing both is reported as missing
      // ivArrow1.
      id = R.id.ivArrow1;
      AppCompatImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views, so every NonNull field really
      // holds a view.
      return new ItemQuestionExperimentOnTovBinding((ConstraintLayout) rootView, ivArrow1, ivTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
