/*
 * Holds typed references to every required view of the child tasks and goals screen. Three
 * included sub-layouts are wrapped in their own binding types rather than stored as raw views.
 * inflate builds the tree from R.layout.all_child_tasks_and_goals_controller and passes it to
 * bind. bind resolves each child by id, wraps the included layouts, and only then constructs the
 * instance through the private constructor. Lookups run in constructor-parameter order, which is
 * alphabetical by field name, and the first one that finds nothing ends bind with an exception
 * naming that id. getRoot returns the ConstraintLayout that was given to bind.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.DynamicWidthToggleView;

public final class AllChildTasksAndGoalsControllerBinding implements ViewBinding {
  /**
   * Set from the cast of the root in bind and returned by getRoot. Unlike the other fields, it is
   * not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppButton addTaskButton;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * A nested binding rather than a view. The included layout's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final GoalLayoutBinding childGoalContainer;

  @NonNull
  public final FrameLayout childLayoutContainer;

  @NonNull
  public final ImageView closeTaskInfoCardButton;

  /**
   * A nested binding, built in bind from the view found under the disableLayout id.
   */
  @NonNull
  public final LayoutTodoToggleBinding disableLayout;

  @NonNull
  public final AppCompatImageView helpButton;

  @NonNull
  public final ImageView noTasksTodayCardIcon;

  @NonNull
  public final TextView noTasksTodayCardText;

  @NonNull
  public final CardView noTasksTodayCardView;

  @NonNull
  public final ImageView noTasksTomorrowCardIcon;

  @NonNull
  public final TextView noTasksTomorrowCardText;

  @NonNull
  public final CardView noTasksTomorrowCardView;

  /**
   * Declared as a plain View, so any view class with this id is accepted. Narrower field types
   * need the inflated view to be that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * A nested binding, built from the view found under the recommendedLayout id.
   */
  @NonNull
  public final RecommendedTaskLayoutBinding recommendedLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final View shadowBar;

  @NonNull
  public final LinearLayout tasksCardViewsContainer;

  @NonNull
  public final TextView tasksHistoryTodayTextView;

  @NonNull
  public final TextView tasksHistoryTomorrowTextView;

  @NonNull
  public final CardView tasksInfoCard;

  @NonNull
  public final TextView tasksInfoCardText;

  @NonNull
  public final RecyclerView todayTasksRecyclerView;

  @NonNull
  public final DynamicWidthToggleView todayTomorrowToggle;

  @NonNull
  public final RecyclerView tomorrowTasksRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, which has null-checked every view argument before
   * calling.
   */
  private AllChildTasksAndGoalsControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppButton addTaskButton, @NonNull AppCompatImageView backButton,
      @NonNull GoalLayoutBinding childGoalContainer, @NonNull FrameLayout childLayoutContainer,
      @NonNull ImageView closeTaskInfoCardButton, @NonNull LayoutTodoToggleBinding disableLayout,
      @NonNull AppCompatImageView helpButton, @NonNull ImageView noTasksTodayCardIcon,
      @NonNull TextView noTasksTodayCardText, @NonNull CardView noTasksTodayCardView,
      @NonNull ImageView noTasksTomorrowCardIcon, @NonNull TextView noTasksTomorrowCardText,
      @NonNull CardView noTasksTomorrowCardView, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull RecommendedTaskLayoutBinding recommendedLayout,
      @NonNull NestedScrollView scrollView, @NonNull ImageView shadow, @NonNull View shadowBar,
      @NonNull LinearLayout tasksCardViewsContainer,
      @NonNull TextView tasksHistoryTodayTextView,
      @NonNull TextView tasksHistoryTomorrowTextView, @NonNull CardView tasksInfoCard,
      @NonNull TextView tasksInfoCardText, @NonNull RecyclerView todayTasksRecyclerView,
      @NonNull DynamicWidthToggleView todayTomorrowToggle,
      @NonNull RecyclerView tomorrowTasksRecyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addTaskButton = addTaskButton;
    this.backButton = backButton;
    this.childGoalContainer = childGoalContainer;
    this.childLayoutContainer = childLayoutContainer;
    this.closeTaskInfoCardButton = closeTaskInfoCardButton;
    this.disableLayout = disableLayout;
    this.helpButton = helpButton;
    this.noTasksTodayCardIcon = noTasksTodayCardIcon;
    this.noTasksTodayCardText = noTasksTodayCardText;
    this.noTasksTodayCardView = noTasksTodayCardView;
    this.noTasksTomorrowCardIcon = noTasksTomorrowCardIcon;
    this.noTasksTomorrowCardText = noTasksTomorrowCardText;
    this.noTasksTomorrowCardView = noTasksTomorrowCardView;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recommendedLayout = recommendedLayout;
    this.scrollView = scrollView;
    this.shadow = shadow;
    this.shadowBar = shadowBar;
    this.tasksCardViewsContainer = tasksCardViewsContainer;
    this.tasksHistoryTodayTextView = tasksHistoryTodayTextView;
    this.tasksHistoryTomorrowTextView = tasksHistoryTomorrowTextView;
    this.tasksInfoCard = tasksInfoCard;
    this.tasksInfoCardText = tasksInfoCardText;
    this.todayTasksRecyclerView = todayTasksRecyclerView;
    this.todayTomorrowToggle = todayTomorrowToggle;
    this.tomorrowTasksRecyclerView = tomorrowTasksRecyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllChildTasksAndGoalsControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree comes back detached and the root's layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllChildTasksAndGoalsControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be generated for it. Attaching is done
    // by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.all_child_tasks_and_goals_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the tree is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AllChildTasksAndGoalsControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id that failed.
    // Falling through to the end returns the binding instead. Example: if
    // no_tasks_tomorrow_card_text and toolbar are both missing, the message names
    // no_tasks_tomorrow_card_text, because it is checked first and bind stops there.
    missingId: {
      id = ru.gdemoideti.parent.R.id.addTaskButton;
      AppButton addTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (addTaskButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.child_goal_container;
      // Found as a plain View first, so a missing include reports this id through the shared
      // failure path before any nested binding is attempted.
      View childGoalContainer = ViewBindings.findChildViewById(rootView, id);
      if (childGoalContainer == null) {
        break missingId;
      }
      // Wraps the found include in its own binding. That binding, not the raw view, is what
      // reaches the constructor and the childGoalContainer field.
      GoalLayoutBinding binding_childGoalContainer = GoalLayoutBinding.bind(childGoalContainer);

      id = ru.gdemoideti.parent.R.id.child_layout_container;
      FrameLayout childLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (childLayoutContainer == null) {
        break missingId;
      }

      id = R.id.close_task_info_card_button;
      ImageView closeTaskInfoCardButton = ViewBindings.findChildViewById(rootView, id);
      if (closeTaskInfoCardButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.disableLayout;
      View disableLayout = ViewBindings.findChildViewById(rootView, id);
      if (disableLayout == null) {
        break missingId;
      }
      // The same pattern as childGoalContainer: null-check the raw include, then wrap it, and keep
      // only the wrapper.
      LayoutTodoToggleBinding binding_disableLayout = LayoutTodoToggleBinding.bind(disableLayout);

      id = ru.gdemoideti.parent.R.id.helpButton;
      AppCompatImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.no_tasks_today_card_icon;
      ImageView noTasksTodayCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTodayCardIcon == null) {
        break missingId;
      }

      id = R.id.no_tasks_today_card_text;
      TextView noTasksTodayCardText = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTodayCardText == null) {
        break missingId;
      }

      id = R.id.no_tasks_today_card_view;
      CardView noTasksTodayCardView = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTodayCardView == null) {
        break missingId;
      }

      id = R.id.no_tasks_tomorrow_card_icon;
      ImageView noTasksTomorrowCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTomorrowCardIcon == null) {
        break missingId;
      }

      id = R.id.no_tasks_tomorrow_card_text;
      TextView noTasksTomorrowCardText = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTomorrowCardText == null) {
        break missingId;
      }

      id = R.id.no_tasks_tomorrow_card_view;
      CardView noTasksTomorrowCardView = ViewBindings.findChildViewById(rootView, id);
      if (noTasksTomorrowCardView == null) {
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

      id = ru.gdemoideti.parent.R.id.recommendedLayout;
      View recommendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedLayout == null) {
        break missingId;
      }
      // The third include, handled the same way: null-check the raw view, then wrap it, and pass
      // the wrapper on.
      RecommendedTaskLayoutBinding binding_recommendedLayout = RecommendedTaskLayoutBinding.bind(recommendedLayout);

      // This id comes from a different R class than the layout. The lookup only needs the int to
      // match the id set on the inflated view.
      id = org.nordatra.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shadowBar;
      View shadowBar = ViewBindings.findChildViewById(rootView, id);
      if (shadowBar == null) {
        break missingId;
      }

      id = R.id.tasks_card_views_container;
      LinearLayout tasksCardViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tasksCardViewsContainer == null) {
        break missingId;
      }

      id = R.id.tasks_history_today_text_view;
      TextView tasksHistoryTodayTextView = ViewBindings.findChildViewById(rootView, id);
      if (tasksHistoryTodayTextView == null) {
        break missingId;
      }

      id = R.id.tasks_history_tomorrow_text_view;
      TextView tasksHistoryTomorrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (tasksHistoryTomorrowTextView == null) {
        break missingId;
      }

      id = R.id.tasks_info_card;
      CardView tasksInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (tasksInfoCard == null) {
        break missingId;
      }

      id = R.id.tasks_info_card_text;
      TextView tasksInfoCardText = ViewBindings.findChildViewById(rootView, id);
      if (tasksInfoCardText == null) {
        break missingId;
      }

      id = R.id.today_tasks_recycler_view;
      RecyclerView todayTasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (todayTasksRecyclerView == null) {
        break missingId;
      }

      id = R.id.today_tomorrow_toggle;
      // Assigned to the custom toggle type, so a view with this id but another class throws
      // ClassCastException rather than breaking to the missing-view path.
      DynamicWidthToggleView todayTomorrowToggle = ViewBindings.findChildViewById(rootView, id);
      if (todayTomorrowToggle == null) {
        break missingId;
      }

      id = R.id.tomorrow_tasks_recycler_view;
      RecyclerView tomorrowTasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowTasksRecyclerView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup and wrap succeeds. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      return new AllChildTasksAndGoalsControllerBinding((ConstraintLayout) rootView, addTaskButton,
          backButton, binding_childGoalContainer, childLayoutContainer, closeTaskInfoCardButton,
          binding_disableLayout, helpButton, noTasksTodayCardIcon, noTasksTodayCardText,
          noTasksTodayCardView, noTasksTomorrowCardIcon, noTasksTomorrowCardText,
          noTasksTomorrowCardView, progress, progressLayout, binding_recommendedLayout, scrollView,
          shadow, shadowBar, tasksCardViewsContainer, tasksHistoryTodayTextView,
          tasksHistoryTomorrowTextView, tasksInfoCard, tasksInfoCardText, todayTasksRecyclerView,
          todayTomorrowToggle, tomorrowTasksRecyclerView, toolbar, toolbarTitle);
    }
    // Reached only through a break. getResourceName renders the failing int as a
    // package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
