/*
 * Gives typed access to eleven views of the tasks_history_fragment layout. These are a toolbar
 * with a title and back button, a toggle view, two recycler views with matching empty-state
 * layouts, a scroll container, a progress view and a shadow bar, all under a ConstraintLayout
 * root. Each inflate overload inflates the layout and passes the root to bind. bind resolves every
 * child by id in a fixed order and throws on the first one it cannot find, so a binding is only
 * built when all eleven are present. The fields are final and public, and the class holds no other
 * state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.DynamicWidthToggleView;

public final class TasksHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView completedTasksRecyclerView;

  @NonNull
  public final DynamicWidthToggleView historyToggle;

  @NonNull
  public final LinearLayout noCompletedTasksLayout;

  @NonNull
  public final LinearLayout noUncompletedTasksLayout;

  /**
   * Typed only as View, so the lookup accepts any view class under this id, and callers get no
   * subclass methods without a cast.
   */
  @NonNull
  public final View progressView;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * Also a plain View, so any view type under this id passes the lookup.
   */
  @NonNull
  public final View shadowBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final RecyclerView uncompletedTasksRecyclerView;

  private TasksHistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull RecyclerView completedTasksRecyclerView,
      @NonNull DynamicWidthToggleView historyToggle, @NonNull LinearLayout noCompletedTasksLayout,
      @NonNull LinearLayout noUncompletedTasksLayout, @NonNull View progressView,
      @NonNull NestedScrollView scrollContainer, @NonNull View shadowBar,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull RecyclerView uncompletedTasksRecyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.completedTasksRecyclerView = completedTasksRecyclerView;
    this.historyToggle = historyToggle;
    this.noCompletedTasksLayout = noCompletedTasksLayout;
    this.noUncompletedTasksLayout = noUncompletedTasksLayout;
    this.progressView = progressView;
    this.scrollContainer = scrollContainer;
    this.shadowBar = shadowBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.uncompletedTasksRecyclerView = uncompletedTasksRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent, which keeps
    // bind's ConstraintLayout cast valid.
    View root = inflater.inflate(R.layout.tasks_history_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksHistoryFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups follow the fields' alphabetical order, so with both toolbar and progress_view
    // absent, the message names progress_view, the earlier one.
    missingId: {
      // backButton, shadowBar, toolbar and toolbarTitle use ids from another package's R class,
      // while the rest use the app R; the layout's views must carry those exact id values.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.completed_tasks_recycler_view;
      RecyclerView completedTasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (completedTasksRecyclerView == null) {
        break missingId;
      }

      id = R.id.history_toggle;
      // findChildViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment, not the missing-view exception.
      DynamicWidthToggleView historyToggle = ViewBindings.findChildViewById(rootView, id);
      if (historyToggle == null) {
        break missingId;
      }

      id = R.id.no_completed_tasks_layout;
      LinearLayout noCompletedTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCompletedTasksLayout == null) {
        break missingId;
      }

      id = R.id.no_uncompleted_tasks_layout;
      LinearLayout noUncompletedTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (noUncompletedTasksLayout == null) {
        break missingId;
      }

      id = R.id.progress_view;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.shadowBar;
      View shadowBar = ViewBindings.findChildViewById(rootView, id);
      if (shadowBar == null) {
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

      id = R.id.uncompleted_tasks_recycler_view;
      RecyclerView uncompletedTasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (uncompletedTasksRecyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless tasks_history_fragment's root is a
      // ConstraintLayout.
      return new TasksHistoryFragmentBinding((ConstraintLayout) rootView, backButton,
          completedTasksRecyclerView, historyToggle, noCompletedTasksLayout,
          noUncompletedTasksLayout, progressView, scrollContainer, shadowBar, toolbar, toolbarTitle,
          uncompletedTasksRecyclerView);
    }
    // getResourceName gives the full package:type/entry name of the last id tried, which is the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
