/*
 * Binds the goal creation popup, whose NestedScrollView root holds the award name and price
 * fields, their containers, two clear buttons, a next button, a progress view, a second title and
 * two custom award layouts. Callers get an instance through either inflate overload, or by passing
 * an already inflated root to bind. bind checks the twelve child views one by one in field order
 * and creates the binding only when all are present. The first missing one aborts with a
 * NullPointerException that carries its resource name. Each lookup result is assigned to a typed
 * local, so a widget of the wrong type in the layout throws a ClassCastException at that
 * assignment.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardCloseLayout;
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardPriceLayout;
import org.nordatra.uikit.components.AppTextView;

public final class LayoutTodoPopupParentCreateGoalBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached through getRoot. The child views, by contrast,
   * are public final fields set once in the constructor.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout awardContainer;

  @NonNull
  public final EditText awardNameEditText;

  @NonNull
  public final LinearLayout awardNameLayout;

  @NonNull
  public final EditText awardPriceEditText;

  @NonNull
  public final LinearLayout awardPriceLayout;

  @NonNull
  public final AppCompatImageView clearAwardButton;

  @NonNull
  public final AppCompatImageView clearAwardPriceButton;

  @NonNull
  public final AppTextView nextButton;

  @NonNull
  public final View progressView;

  @NonNull
  public final TextView secondTitleTextView;

  @NonNull
  public final AwardCloseLayout selectedAwardView;

  @NonNull
  public final AwardPriceLayout selectedPriceView;

  private LayoutTodoPopupParentCreateGoalBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout awardContainer, @NonNull EditText awardNameEditText,
      @NonNull LinearLayout awardNameLayout, @NonNull EditText awardPriceEditText,
      @NonNull LinearLayout awardPriceLayout, @NonNull AppCompatImageView clearAwardButton,
      @NonNull AppCompatImageView clearAwardPriceButton, @NonNull AppTextView nextButton,
      @NonNull View progressView, @NonNull TextView secondTitleTextView,
      @NonNull AwardCloseLayout selectedAwardView, @NonNull AwardPriceLayout selectedPriceView) {
    this.rootView = rootView;
    this.awardContainer = awardContainer;
    this.awardNameEditText = awardNameEditText;
    this.awardNameLayout = awardNameLayout;
    this.awardPriceEditText = awardPriceEditText;
    this.awardPriceLayout = awardPriceLayout;
    this.clearAwardButton = clearAwardButton;
    this.clearAwardPriceButton = clearAwardPriceButton;
    this.nextButton = nextButton;
    this.progressView = progressView;
    this.secondTitleTextView = secondTitleTextView;
    this.selectedAwardView = selectedAwardView;
    this.selectedPriceView = selectedPriceView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTodoPopupParentCreateGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTodoPopupParentCreateGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach stays false lets the inflater build layout parameters for
    // the parent type without adding the view. The addView below then attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_todo_popup_parent_create_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTodoPopupParentCreateGoalBinding bind(@NonNull View rootView) {
    int id;
    // The block runs the lookups in a fixed order, and a null at any step breaks out with id set
    // to that step. With eleven views found and selectedPriceView absent, the error names the
    // selectedPriceView id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.awardContainer;
      LinearLayout awardContainer = ViewBindings.findChildViewById(rootView, id);
      if (awardContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardNameEditText;
      EditText awardNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (awardNameEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardNameLayout;
      LinearLayout awardNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardNameLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardPriceEditText;
      EditText awardPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (awardPriceEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardPriceLayout;
      LinearLayout awardPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardPriceLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.clearAwardButton;
      AppCompatImageView clearAwardButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAwardButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.clearAwardPriceButton;
      AppCompatImageView clearAwardPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAwardPriceButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nextButton;
      AppTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The progress view is held as a plain View, so a widget of any type with this id satisfies
      // the lookup.
      id = ru.gdemoideti.parent.R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.secondTitleTextView;
      TextView secondTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleTextView == null) {
        break missingId;
      }

      // The two selected views use the AwardCloseLayout and AwardPriceLayout types. The layout
      // must declare those classes under these ids, or the typed assignment throws.
      id = ru.gdemoideti.parent.R.id.selectedAwardView;
      AwardCloseLayout selectedAwardView = ViewBindings.findChildViewById(rootView, id);
      if (selectedAwardView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.selectedPriceView;
      AwardPriceLayout selectedPriceView = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceView == null) {
        break missingId;
      }

      // The constructor receives the twelve children in the same order as the lookups. The root
      // cast requires the layout's top element to be a NestedScrollView.
      return new LayoutTodoPopupParentCreateGoalBinding((NestedScrollView) rootView, awardContainer,
          awardNameEditText, awardNameLayout, awardPriceEditText, awardPriceLayout,
          clearAwardButton, clearAwardPriceButton, nextButton, progressView, secondTitleTextView,
          selectedAwardView, selectedPriceView);
    }
    // Resolves the failed numeric id to its resource name, so the exception text names the missing
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
