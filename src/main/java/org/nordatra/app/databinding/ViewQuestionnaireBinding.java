/*
 * Holds typed references to the views of the view_questionnaire layout, so callers can reach them
 * without repeated lookups. Both inflate overloads load the layout and hand its root to bind.
 * Callers can also call bind directly on a root that is already inflated. bind finds three child
 * views by id and uses the root itself as the fourth, and it builds a binding only when every
 * required view is found.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowContainer questionnaireContainer;

  @NonNull
  public final RecyclerView recyclerViewOnTov;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewSelectFromQuestionnaire;

  private ViewQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowContainer questionnaireContainer, @NonNull RecyclerView recyclerViewOnTov,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout viewSelectFromQuestionnaire) {
    this.rootView = rootView;
    this.questionnaireContainer = questionnaireContainer;
    this.recyclerViewOnTov = recyclerViewOnTov;
    this.tvTitle = tvTitle;
    this.viewSelectFromQuestionnaire = viewSelectFromQuestionnaire;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params are built for it. Attaching
    // happens separately below, so with attachToParent true the parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.view_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuestionnaireBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.questionnaireContainer;
      ShadowContainer questionnaireContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_on_tov;
      RecyclerView recyclerViewOnTov = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOnTov == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root carries this id itself, so it is taken by a cast rather than found among the
      // children. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout viewSelectFromQuestionnaire = (ConstraintLayout) rootView;

      return new ViewQuestionnaireBinding((ConstraintLayout) rootView, questionnaireContainer,
          recyclerViewOnTov, tvTitle, viewSelectFromQuestionnaire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
