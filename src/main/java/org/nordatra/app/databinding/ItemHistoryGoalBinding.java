/*
 * Binds item_history_goal: a CardView root holding a LinearLayout and two AppTextViews, one for
 * the goal title and one for required stars. inflate creates the tree and calls bind, which finds
 * the three children in a fixed order and returns the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first ID not found.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemHistoryGoalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppTextView goalRequiredStarsTextView;

  @NonNull
  public final AppTextView goalTitleTextView;

  @NonNull
  public final LinearLayout rootCardView;

  private ItemHistoryGoalBinding(@NonNull CardView rootView,
      @NonNull AppTextView goalRequiredStarsTextView, @NonNull AppTextView goalTitleTextView,
      @NonNull LinearLayout rootCardView) {
    this.rootView = rootView;
    this.goalRequiredStarsTextView = goalRequiredStarsTextView;
    this.goalTitleTextView = goalTitleTextView;
    this.rootCardView = rootCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is left to addView, so bind always sees the
    // CardView root.
    View root = inflater.inflate(R.layout.item_history_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryGoalBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; whichever check breaks out leaves it set to that view's ID
    // for the error message.
    int id;
    missingId: {
      // The stars ID is from the imported app R class, while the next two come from another
      // package's R class; the layout must define views under each.
      id = R.id.goal_required_stars_text_view;
      AppTextView goalRequiredStarsTextView = ViewBindings.findChildViewById(rootView, id);
      if (goalRequiredStarsTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.goal_title_text_view;
      AppTextView goalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (goalTitleTextView == null) {
        break missingId;
      }

      // rootCardView is a LinearLayout child found by ID, distinct from the CardView returned by
      // getRoot.
      id = ru.gdemoideti.parent.R.id.rootCardView;
      LinearLayout rootCardView = ViewBindings.findChildViewById(rootView, id);
      if (rootCardView == null) {
        break missingId;
      }

      return new ItemHistoryGoalBinding((CardView) rootView, goalRequiredStarsTextView,
          goalTitleTextView, rootCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
