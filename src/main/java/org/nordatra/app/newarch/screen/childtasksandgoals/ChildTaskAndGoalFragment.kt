/*
 * Shows one child's today and tomorrow tasks, a row of recommended tasks and the child's goal
 * card, and passes every tap and every result from the screens it opens to the presenter. The
 * presenter answers through the View methods, which draw into a binding that exists only between
 * onCreateView and onDestroyView; each method reads it with a safe call and does nothing while no
 * view exists. The three adapters are created in onViewCreated, so the presenter must not push
 * task lists before that point. Today and tomorrow are two recycler views that slide past each
 * other, and only one of them is visible at a time.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.AllChildTasksAndGoalsControllerBinding
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.ParentTasksAdapter
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.RecommendedTasksAdapter
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.SwipeToDeleteCallback
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.TasksItemDecoration
import org.nordatra.app.newarch.screen.closegoal.CloseGoalFragment
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.newarch.screen.todo_parent.edit_task.EditTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.edit.AddEditGoalFragment
import org.nordatra.app.newarch.screen.todo_parent.togglepopup.TogglePopupFragment
import org.nordatra.app.newarch.screen.todoparent.createtask.CreateTaskFragment
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.family.parent.Child
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.slideInFromLeft
import unnamed.slideInFromRight
import unnamed.slideOutToLeft
import unnamed.slideOutToRight
import org.nordatra.skin.parent.R as SkinR
import org.nordatra.strings.R as StringsR

/**
 * Parent screen for one child's tasks and goal (screen 12). It forwards clicks and the callbacks of
 * the screens it opens to the presenter and renders whatever state the presenter pushes.
 */
class ChildTaskAndGoalFragment :
    BaseMvpFragment<ChildTaskAndGoalContract.View, ChildTaskAndGoalPresenter>(),
    ChildTaskAndGoalContract.View,
    CloseGoalFragment.Listener,
    CreateTaskFragment.ResultListener,
    TogglePopupFragment.Callback,
    EditTaskFragment.Callback {

    /**
     * Reads the serialized arguments stored under "key_args", the key that create writes. A value
     * of any other class throws a ClassCastException that names the key, and a missing value fails
     * at the final cast, so the fragment needs arguments set before args is first read.
     */
    private val args: ChildTasksAndGoalsArguments by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "key_args"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is ChildTasksAndGoalsArguments) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as ChildTasksAndGoalsArguments
    }
    /**
     * Nullable because it lives only while the view exists: onCreateView sets it and onDestroyView
     * clears it.
     */
    private var binding: AllChildTasksAndGoalsControllerBinding? = null

    /**
     * Assigned in onViewCreated, so a task list pushed before then throws
     * UninitializedPropertyAccessException instead of being dropped.
     */
    private lateinit var todayTasksAdapter: ParentTasksAdapter
    private lateinit var tomorrowTasksAdapter: ParentTasksAdapter
    private lateinit var recommendedTasksAdapter: RecommendedTasksAdapter

    /**
     * Koin's viewModel delegate builds the presenter on first access and passes args as its
     * parameter, so that first access also reads the fragment arguments.
     */
    override val presenter: ChildTaskAndGoalPresenter by viewModel {
        parametersOf(args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val root = inflater.inflate(R.layout.all_child_tasks_and_goals_controller, container, false)
        binding = AllChildTasksAndGoalsControllerBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView always sets binding before this callback runs, so the non-null assertion
        // holds here.
        val binding = binding!!
        binding.backButton.setOnClickListener { presenter.backOnClicked() }
        binding.helpButton.setOnClickListener { presenter.onClickHelpButton() }
        binding.addTaskButton.setOnClickListener { presenter.createNewTaskSelected() }
        binding.closeTaskInfoCardButton.setOnClickListener { presenter.onCloseInfoCardClicked() }
        binding.noTasksTodayCardView.setOnClickListener { presenter.createNewTask() }
        binding.noTasksTomorrowCardView.setOnClickListener { presenter.createNewTask() }
        binding.childLayoutContainer.setOnClickListener { presenter.childLayoutClicked() }
        binding.tasksHistoryTodayTextView.setOnClickListener { presenter.onTasksHistoryClicked() }
        binding.tasksHistoryTomorrowTextView.setOnClickListener { presenter.onTasksHistoryClicked() }
        binding.todayTomorrowToggle.setLeftOnClickListener { presenter.onClickTodayTasks() }
        binding.todayTomorrowToggle.setRightOnClickListener { presenter.onClickTomorrowTasks() }
        binding.disableLayout.turnOnButton.setOnClickListener { presenter.enableTodo() }
        binding.childGoalContainer.childAvatarImageView.setOnClickListener { presenter.onChildIconClick() }
        binding.childGoalContainer.createGoalButton.setOnClickListener { presenter.onCreateGoalClicked() }
        binding.recommendedLayout.closeHelpImageView.setOnClickListener { presenter.onCloseRecommendedInfoCard() }
        // Today and tomorrow get separate adapters with the same callbacks, swipe helper and
        // decoration.
        todayTasksAdapter = setupTasks(binding.todayTasksRecyclerView)
        tomorrowTasksAdapter = setupTasks(binding.tomorrowTasksRecyclerView)
        recommendedTasksAdapter = RecommendedTasksAdapter { presenter.onClickRecommendedTask(it) }
        binding.recommendedLayout.recommendedRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendedTasksAdapter
            // Each scroll reports the current visible range of the horizontal recommended list to
            // the presenter.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    reportVisibleRange(recyclerView)
                }
            })
        }
        // Runs only after every listener and adapter above is in place.
        super.onViewCreated(view, savedInstanceState)
        // The arguments never change, so a marker stored beside them keeps these flags to the
        // first open only.
        if (arguments?.getBoolean("key_create_flags_handled") != true) {
            arguments?.putBoolean("key_create_flags_handled", true)
            // The two flags are independent, so when both are set a new task is opened first and a
            // new goal second.
            if (args.openCreateTask) {
                presenter.createNewTask()
            }
            if (args.openCreateReward) {
                presenter.createNewGoal()
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the binding after super makes any later presenter call a no-op instead of
        // touching a dead view.
        super.onDestroyView()
        binding = null
    }

    /** The child's name and gender screen returns the saved child: the screen shows it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extra, or one of another class, becomes null through the safe cast, and the
        // result is then ignored.
        val child = data?.getSerializableExtra("EXTRA_CHILD") as? Child
        // All three checks must pass, so a cancelled result or a result for another request code
        // leaves the screen unchanged.
        if (requestCode == ChildTaskAndGoalPresenter.NAME_AND_AVATAR_REQUEST_CODE && resultCode == Activity.RESULT_OK && child != null) {
            presenter.updateChild(child)
        }
    }

    private fun setupTasks(recyclerView: RecyclerView): ParentTasksAdapter {
        // The three callbacks handle a row tap with the task, an approve tap with no argument, and
        // a deletion by task id; the swipe helper below calls into this same adapter.
        val tasksAdapter = ParentTasksAdapter(
            { task -> presenter.taskSelected(task) },
            { presenter.onClickApproveTask() },
            { taskId -> presenter.deleteTask(taskId) }
        )
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(TasksItemDecoration())
            adapter = tasksAdapter
        }
        // Swiping a task row to the left deletes it.
        ItemTouchHelper(SwipeToDeleteCallback(tasksAdapter)).attachToRecyclerView(recyclerView)
        return tasksAdapter
    }

    private fun reportVisibleRange(recyclerView: RecyclerView) {
        // The cast holds because this list was given a LinearLayoutManager in onViewCreated; with
        // nothing shown, both positions are RecyclerView.NO_POSITION.
        val lm = recyclerView.layoutManager as LinearLayoutManager
        presenter.onRecommendedTaskScrolled(lm.findLastVisibleItemPosition(), lm.findLastCompletelyVisibleItemPosition())
    }

    private fun hideTasksInfoCard() {
        // Returns at once if the view is already gone, so no animation starts.
        val tasksInfoCardView = binding?.tasksInfoCard ?: return
        // Animates from the current measured height to 0 over 200 ms while fading out; GONE at the
        // end hides whatever opacity remains.
        ValueAnimator.ofInt(tasksInfoCardView.measuredHeight, 0).apply {
            // The same LayoutParams object is changed on every frame and then assigned back.
            val container = tasksInfoCardView.layoutParams
            addUpdateListener { animation ->
                container.height = animation.animatedValue as Int
                // Reassigning layoutParams requests the new layout on each frame.
                tasksInfoCardView.layoutParams = container
                // Opacity falls per frame, not per unit of time: at 60 frames a second, 200 ms
                // gives about 12 frames, so alpha drops from 1 to about 0.16 before GONE takes
                // over.
                tasksInfoCardView.alpha = tasksInfoCardView.alpha - 0.07f
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                    tasksInfoCardView.visibility = View.GONE
                }

                // A cancelled animation leaves the card at its partial height and opacity, because
                // only the end callback hides it.
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = 200
        }.start()
    }

    override fun showParentLayout() {
        // Only reveals the scroll view; it is never hidden here.
        binding?.scrollView?.isVisible = true
    }

    override fun selectTodayTomorrowState(isToday: Boolean) {
        // The left side is today, so the toggle is switched exactly when tomorrow is selected.
        binding?.todayTomorrowToggle?.animateTo(!isToday)
    }

    override fun openCreateGoalScreen() {
        // The goal sheet reports a created goal under "CREATE_GOAL_RESULT": the screen reloads.
        parentFragmentManager.setFragmentResultListener("CREATE_GOAL_RESULT", this) { _, _ -> presenter.reload() }
        AddEditGoalFragment.show(parentFragmentManager)
    }

    /**
     * The three goal states each set the same six views to a fixed combination and rebind
     * goalMainContainer's click, so the state shown last decides what tapping the card does.
     */
    override fun showNoGoalState() {
        val goal = binding?.childGoalContainer ?: return
        goal.goalTitleTextView.text = getString(StringsR.string.no_goal_title_text)
        goal.goalTitleTextView.isVisible = true
        goal.noGoalAdditionalTextView.isVisible = true
        goal.createGoalButton.isVisible = true
        goal.rewardButton.isVisible = false
        goal.motivationTextView.isVisible = false
        goal.goalProgressView.isVisible = false
        goal.goalMainContainer.setOnClickListener { presenter.onCreateGoalClicked() }
    }

    override fun showFinishedGoalState(goal: Goal) {
        val layout = binding?.childGoalContainer ?: return
        // The goal title is placed into the localized completed-goal template.
        layout.goalTitleTextView.text = String.format(getString(StringsR.string.completed_goal_title_text), goal.title)
        layout.goalTitleTextView.isVisible = true
        layout.rewardButton.isVisible = true
        layout.noGoalAdditionalTextView.isVisible = false
        layout.createGoalButton.isVisible = false
        layout.motivationTextView.isVisible = false
        layout.goalProgressView.isVisible = false
        // A reached goal is closed (its reward given) from the close-goal sheet.
        layout.rewardButton.setOnClickListener { presenter.onClickGoal(goal.id) }
        layout.goalMainContainer.setOnClickListener { presenter.onClickGoal(goal.id) }
    }

    override fun showGoalInProgressState(currentProgress: Int, totalProgress: Int, goalText: String, motivationMessage: String) {
        val goal = binding?.childGoalContainer ?: return
        goal.goalTitleTextView.isVisible = false
        goal.createGoalButton.isVisible = false
        goal.noGoalAdditionalTextView.isVisible = false
        goal.rewardButton.isVisible = false
        // An empty message hides the motivation line instead of showing a blank one.
        goal.motivationTextView.isVisible = motivationMessage.isNotEmpty()
        goal.motivationTextView.text = motivationMessage
        goal.goalProgressView.isVisible = true
        // The progress view gets the raw current and total values plus the goal text; the scaling
        // happens inside it.
        goal.goalProgressView.setProgress(currentProgress, totalProgress, goalText)
        goal.goalMainContainer.setOnClickListener { presenter.clickOnGoalLayout() }
    }

    override fun showTodayTasks(tasks: List<BaseTaskItem>, isNeedToAnimate: Boolean) {
        val binding = binding ?: return
        // The list is replaced before the switch, so the sliding view already holds the new items.
        todayTasksAdapter.updateTasks(tasks)
        if (isNeedToAnimate) {
            // Tomorrow leaves to the right, today enters from the left.
            slideOutToRight(requireContext(), binding.tomorrowTasksRecyclerView, binding.tasksHistoryTomorrowTextView)
            slideInFromLeft(requireContext(), binding.todayTasksRecyclerView, binding.tasksHistoryTodayTextView)
        } else {
            binding.todayTasksRecyclerView.isVisible = true
            binding.tomorrowTasksRecyclerView.isVisible = false
        }
    }

    /**
     * Mirror of showTodayTasks: today leaves to the left and tomorrow enters from the right,
     * matching the toggle's right side.
     */
    override fun showTomorrowTasks(tasks: List<BaseTaskItem>, isNeedToAnimate: Boolean) {
        val binding = binding ?: return
        tomorrowTasksAdapter.updateTasks(tasks)
        if (isNeedToAnimate) {
            slideOutToLeft(requireContext(), binding.todayTasksRecyclerView, binding.tasksHistoryTodayTextView)
            slideInFromRight(requireContext(), binding.tomorrowTasksRecyclerView, binding.tasksHistoryTomorrowTextView)
        } else {
            binding.todayTasksRecyclerView.isVisible = false
            binding.tomorrowTasksRecyclerView.isVisible = true
        }
    }

    override fun showTomorrowEmptyRecommended(show: Boolean) {
        binding?.recommendedLayout?.emptyTomorrowLayout?.isVisible = show
    }

    override fun showDisableTodoState(show: Boolean) {
        val binding = binding ?: return
        binding.disableLayout.root.isVisible = show
        // The description is set on every call, even when the disabled layout is being hidden.
        binding.disableLayout.descriptionTextView.setText(StringsR.string.parent_todo_inactive_description)
        // The task cards and the toggle are hidden exactly when the disabled layout shows, so the
        // two never appear together.
        binding.tasksCardViewsContainer.isVisible = !show
        binding.todayTomorrowToggle.isVisible = !show
    }

    override fun showEmptyRecommended(show: Boolean) {
        binding?.recommendedLayout?.emptyRecommendedLayout?.isVisible = show
    }

    override fun showRecommendedTasks(tasks: List<Task>) {
        recommendedTasksAdapter.updateTasks(tasks)
        // An empty list only hides the recycler; the empty-state layouts are switched separately
        // by showEmptyRecommended and showTomorrowEmptyRecommended.
        binding?.recommendedLayout?.recommendedRecyclerView?.isVisible = tasks.isNotEmpty()
    }

    override fun showChildInfo(child: Child) {
        val goal = binding?.childGoalContainer ?: return
        if (child.photo.isNotEmpty()) {
            // The empty-user drawable is used both while the photo loads and if the load fails, so
            // the avatar always shows an image.
            ImageLoaderWrapper.loadImageInto(child.photo, goal.childAvatarImageView, SkinR.drawable.ic_empty_user, SkinR.drawable.ic_empty_user)
        } else {
            goal.childAvatarImageView.setImageResource(SkinR.drawable.ic_empty_user)
        }
        if (child.name.isEmpty()) {
            goal.childNameTextView.setText(StringsR.string.child_empty_name)
        } else {
            goal.childNameTextView.text = child.name
        }
        // The points go through Float and then Int, so any fractional part is truncated toward
        // zero: 12.9 shows as 12.
        goal.childStarsTextView.text = child.todoPoints.toFloat().toInt().toString()
    }

    override fun setInfoCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean) {
        // Only hiding is animated: (false, true) runs the collapse, while (true, true) shows the
        // card at once like (true, false).
        if (!isVisible && isNeedToAnimate) {
            hideTasksInfoCard()
        } else {
            binding?.tasksInfoCard?.isVisible = isVisible
        }
    }

    override fun setTodayNoTaskCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean) {
        val card = binding?.noTasksTodayCardView ?: return
        // Today's empty card moves on the left edge and tomorrow's on the right, matching the side
        // each list slides from.
        if (isNeedToAnimate) {
            if (isVisible) slideInFromLeft(requireContext(), card) else slideOutToLeft(requireContext(), card)
        } else {
            card.isVisible = isVisible
        }
    }

    override fun setTomorrowNoTaskCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean) {
        val card = binding?.noTasksTomorrowCardView ?: return
        if (isNeedToAnimate) {
            if (isVisible) slideInFromRight(requireContext(), card) else slideOutToRight(requireContext(), card)
        } else {
            card.isVisible = isVisible
        }
    }

    override fun setRecommendedInfoCardVisibility(isVisible: Boolean) {
        binding?.recommendedLayout?.recommendedHelpLayout?.isVisible = isVisible
    }

    override fun setInfoCardText(text: String) {
        binding?.tasksInfoCardText?.text = text
    }

    override fun setNoTasksTodayCardText(text: String) {
        binding?.noTasksTodayCardText?.text = text
    }

    override fun setNoTasksTomorrowCardText(text: String) {
        binding?.noTasksTomorrowCardText?.text = text
    }

    override fun showUnreadRecommendedCount(count: Int) {
        binding?.recommendedLayout?.counterTextView?.text = count.toString()
        // The counter is hidden for zero or negative counts, so no "0" badge appears.
        binding?.recommendedLayout?.counterTextView?.isVisible = count > 0
    }

    override fun showToastError(error: String) {
        // requireContext throws if the fragment is no longer attached when the error arrives.
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress(show: Boolean) {
        binding?.progressLayout?.isVisible = show
    }

    override fun showRecommendedLayout(show: Boolean) {
        binding?.recommendedLayout?.root?.isVisible = show
    }

    // The close-goal sheet: a reached goal closed, or kept as not achieved (then edited or removed).
    override fun onGoalClosed(goalId: Int) {
        // The close-goal sheet passes back the goal id, and the presenter closes that goal.
        presenter.closeGoal(goalId)
    }

    override fun onGoalDismissed(goalId: Int) {
        // The goal id is passed with the fixed reason "not_achieved", which leads to editing or
        // removing the goal.
        presenter.editOrDeleteGoal(goalId, "not_achieved")
    }

    // The create-task screen, the tasks switch popup and the edit-task sheet.
    override fun onFinished() {
        // A finished create-task flow reloads the whole screen.
        presenter.reload()
    }

    override fun onToggleTodo() {
        // The tasks switch popup reports the toggle, which the presenter treats as turning the
        // tasks feature off.
        presenter.onTodoDisabled()
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    override fun onTaskChanged() {
        // Both kinds of edit from the task sheet reload the whole screen instead of patching one
        // row.
        presenter.reload()
    }

    override fun onTaskRecommendedChanged() {
        presenter.reload()
    }

    companion object {

        /**
         * Stores the arguments under "key_args", the key the args delegate reads, so a fragment
         * built any other way must use the same key and type.
         */
        fun create(args: ChildTasksAndGoalsArguments): Fragment {
            val fragment: Fragment = ChildTaskAndGoalFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_args", args)
            fragment.arguments = bundle
            return fragment
        }
    }
}
