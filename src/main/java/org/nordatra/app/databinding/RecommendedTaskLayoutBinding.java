/*
 * Gives typed access to the recommended_task_layout layout: a LinearLayout root with an image
 * view, a counter text view, three nested LinearLayouts and a RecyclerView. inflate builds the
 * tree and hands it to bind. bind looks up all six children in a fixed order and either returns a
 * fully populated binding or throws. Every child id comes from another package's R class, while
 * the layout itself comes from the app's R.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class RecommendedTaskLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeHelpImageView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final LinearLayout emptyRecommendedLayout;

  @NonNull
  public final LinearLayout emptyTomorrowLayout;

  @NonNull
  public final LinearLayout recommendedHelpLayout;

  @NonNull
  public final RecyclerView recommendedRecyclerView;

  private RecommendedTaskLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeHelpImageView, @NonNull TextView counterTextView,
      @NonNull LinearLayout emptyRecommendedLayout, @NonNull LinearLayout emptyTomorrowLayout,
      @NonNull LinearLayout recommendedHelpLayout, @NonNull RecyclerView recommendedRecyclerView) {
    this.rootView = rootView;
    this.closeHelpImageView = closeHelpImageView;
    this.counterTextView = counterTextView;
    this.emptyRecommendedLayout = emptyRecommendedLayout;
    this.emptyTomorrowLayout = emptyTomorrowLayout;
    this.recommendedHelpLayout = recommendedHelpLayout;
    this.recommendedRecyclerView = recommendedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is added to it afterwards only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.recommended_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedTaskLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All six lookups use the other R class, so each of these ids must exist there and match the
      // layout. The order here decides which view the error names when several are missing.
      id = ru.gdemoideti.parent.R.id.closeHelpImageView;
      ImageView closeHelpImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeHelpImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emptyRecommendedLayout;
      LinearLayout emptyRecommendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecommendedLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emptyTomorrowLayout;
      LinearLayout emptyTomorrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyTomorrowLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recommendedHelpLayout;
      LinearLayout recommendedHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedHelpLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recommendedRecyclerView;
      // The RecyclerView is only located here. Setting up its adapter and layout manager is left
      // to the caller.
      RecyclerView recommendedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast. The three nested LinearLayouts are separate
      // children found above, not the root.
      return new RecommendedTaskLayoutBinding((LinearLayout) rootView, closeHelpImageView,
          counterTextView, emptyRecommendedLayout, emptyTomorrowLayout, recommendedHelpLayout,
          recommendedRecyclerView);
    }
    // The exception text names the one id that stopped the lookups, for example
    // recommendedRecyclerView if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
