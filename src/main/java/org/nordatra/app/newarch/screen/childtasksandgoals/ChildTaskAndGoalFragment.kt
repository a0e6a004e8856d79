package org.nordatra.app.newarch.screen.childtasksandgoals

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.AllChildTasksAndGoalsControllerBinding
import org.nordatra.app.newarch.screen.childtasksandgoals.view.GoalProgressBarView
import org.nordatra.app.newarch.screen.closegoal.CloseGoalFragment
import org.nordatra.app.newarch.screen.todoparent.createtask.CreateTaskFragment
import org.nordatra.app.newarch.screen.todoparent.edittask.EditTaskFragment
import org.nordatra.app.newarch.screen.todoparent.goal.edit.AddEditGoalFragment
import org.nordatra.app.newarch.screen.todoparent.togglepopup.TogglePopupFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.view.RoundImageView
import org.nordatra.family.parent.Child
import org.nordatra.uikit.components.DynamicWidthToggleView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.ChildGoal
import unnamed.ChildTaskAndGoalPresenter
import unnamed.ChildTaskAndGoalView
import unnamed.ImageLoader
import unnamed.ItemSpacingDecoration
import unnamed.RecommendedSpacingDecoration
import unnamed.RecommendedTasksAdapter
import unnamed.ResourceProvider
import unnamed.RoundedColorDrawable
import unnamed.SwipeToRemoveCallback
import unnamed.Task
import unnamed.TaskListAdapter
import unnamed.TaskRowItem
import unnamed.getColorCompat
import unnamed.listen
import unnamed.setDebouncedClickListener
import unnamed.slideInFromLeft
import unnamed.slideInFromRight
import unnamed.slideOutToLeft
import unnamed.slideOutToRight
import unnamed.viewBinding
import org.nordatra.skin.parent.R as SkinR
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.R as TenetR

/**
 * Parent screen for one child's tasks and goal. It forwards clicks and dialog callbacks to the
 * presenter and renders whatever state the presenter pushes through ChildTaskAndGoalView.
 */
class ChildTaskAndGoalFragment :
    BaseMvpFragment<ChildTaskAndGoalView, Any>(),
    ChildTaskAndGoalView,
    CloseGoalFragment.Listener,
    CreateTaskFragment.Callback,
    TogglePopupFragment.TogglePopupListener,
    EditTaskFragment.Listener {

    /**
     * Reads the arguments saved by create() under "key_args"; the key must match the one used
     * there. A value of another type throws ClassCastException, and missing arguments make the
     * final cast throw too, so this fragment cannot be built without create().
     */
    private val args: ChildTasksAndGoalsArguments by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "key_args"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is ChildTasksAndGoalsArguments) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as ChildTasksAndGoalsArguments
    }
    private val binding: AllChildTasksAndGoalsControllerBinding? by viewBinding(AllChildTasksAndGoalsControllerBinding::bind)
    private val resourceProvider: ResourceProvider by inject()

    private lateinit var todayTasksAdapter: TaskListAdapter
    private lateinit var tomorrowTasksAdapter: TaskListAdapter

    private lateinit var todayTasksRecyclerView: RecyclerView
    private lateinit var tomorrowTasksRecyclerView: RecyclerView
    private lateinit var todayTomorrowToggle: DynamicWidthToggleView

    private lateinit var tasksInfoCardView: View
    private lateinit var tasksInfoTextView: TextView
    private lateinit var closeInfoCardButton: View

    private lateinit var noTodayTasksCardView: View
    private lateinit var noTodayTasksTextView: TextView

    private lateinit var noTomorrowTasksCardView: View
    private lateinit var noTomorrowTasksTextView: TextView

    private lateinit var recommendedTasksAdapter: RecommendedTasksAdapter

    private lateinit var goalProgressView: GoalProgressBarView

    private lateinit var childAvatarImage: RoundImageView
    private lateinit var childNameTextView: TextView
    private lateinit var childStarsTextView: TextView

    private lateinit var completedGoalRewardButton: View
    private lateinit var goalMotivationTextView: TextView
    private lateinit var goalTitleTextView: TextView
    private lateinit var noGoalAdditionalTextView: TextView
    private lateinit var createGoalButton: Button
    private lateinit var goalContainer: View

    private lateinit var tasksHistoryTodayTextView: View
    private lateinit var tasksHistoryTomorrowTextView: View

    /**
     * The presenter receives the arguments, so the first access to it also reads the arguments
     * bundle.
     */
    override val presenter: ChildTaskAndGoalPresenter by viewModel {
        parametersOf(args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.all_child_tasks_and_goals_controller, container, false)

        todayTasksRecyclerView = root.findViewById(R.id.today_tasks_recycler_view)
        tomorrowTasksRecyclerView = root.findViewById(R.id.tomorrow_tasks_recycler_view)
        todayTomorrowToggle = root.findViewById(R.id.today_tomorrow_toggle)

        tasksInfoCardView = root.findViewById(R.id.tasks_info_card)
        tasksInfoTextView = root.findViewById(R.id.tasks_info_card_text)
        noTodayTasksCardView = root.findViewById(R.id.no_tasks_today_card_view)

        closeInfoCardButton = root.findViewById(R.id.close_task_info_card_button)
        noTodayTasksTextView = root.findViewById(R.id.no_tasks_today_card_text)

        noTomorrowTasksCardView = root.findViewById(R.id.no_tasks_tomorrow_card_view)
        noTomorrowTasksTextView = root.findViewById(R.id.no_tasks_tomorrow_card_text)

        goalProgressView = root.findViewById(R.id.goal_progress_view)

        childAvatarImage = root.findViewById(R.id.child_avatar_image_view)
        childNameTextView = root.findViewById(R.id.child_name_text_view)
        childStarsTextView = root.findViewById(R.id.child_stars_text_view)
        completedGoalRewardButton = root.findViewById(R.id.reward_button)
        goalMotivationTextView = root.findViewById(R.id.motivation_text_view)
        goalTitleTextView = root.findViewById(R.id.goal_title_text_view)
        noGoalAdditionalTextView = root.findViewById(R.id.no_goal_additional_text_view)
        createGoalButton = root.findViewById(R.id.create_goal_button)
        goalContainer = root.findViewById(R.id.goal_main_container)

        tasksHistoryTodayTextView = root.findViewById(R.id.tasks_history_today_text_view)
        tasksHistoryTomorrowTextView = root.findViewById(R.id.tasks_history_tomorrow_text_view)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.contentContainer?.background =
            RoundedColorDrawable(view.context, view.context.getColorCompat(TenetR.color.deep_001))
        binding?.controllerCreateTaskButton?.setOnClickListener(::onCreateTaskClick)
        // Every view method below relies on these lateinit adapters and views. A call before they
        // are set throws UninitializedPropertyAccessException.
        setupTodayTasks()
        setupTomorrowTasks()
        binding?.addChildTaskFab?.setOnClickListener(::onAddTaskClick)
        childAvatarImage.setOnClickListener(::onChildAvatarClick)
        binding?.toggle?.setOnClickListener(::onToggleClick)
        todayTomorrowToggle.setLeftOnClickListener { presenter.onTodayToggleClick() }
        todayTomorrowToggle.setRightOnClickListener { presenter.onTomorrowToggleClick() }
        closeInfoCardButton.setOnClickListener(::onCloseInfoCardClick)
        binding?.controllerAppBar?.setOnApplyWindowInsetsListener(::applyTopInset)
        tasksHistoryTodayTextView.setDebouncedClickListener { presenter.onTasksHistoryClick() }
        tasksHistoryTomorrowTextView.setDebouncedClickListener { presenter.onTasksHistoryClick() }
        binding?.recommendedSection?.controllerRewardButton?.setOnClickListener(::onRewardClick)
        recommendedTasksAdapter = RecommendedTasksAdapter { presenter.onRecommendedTaskClicked(it) }
        binding?.recommendedSection?.controllerRecommendedTasksRecyclerView?.apply {
            // A horizontal layout manager is required by reportVisibleRange, which casts to
            // LinearLayoutManager.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(RecommendedSpacingDecoration())
            adapter = recommendedTasksAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    reportVisibleRange()
                }
            })
        }
        // The empty-recommendations text is filled with the provider's generic child wording.
        binding?.recommendedSection?.controllerNoRecommendedTasksTextView?.text = getString(
            StringsR.string.task_recommended_empty_new,
            resourceProvider.getYourChild()
        )
        // The arguments never change, so these flags fire again every time the view is recreated,
        // not only on first open.
        if (args.openCreateTask) {
            presenter.onAddTaskClick()
        }
        if (args.openAddGoal) {
            presenter.onCreateGoalFromReward()
        }
        // Any result posted under "child_settings_result" closes this screen via the presenter,
        // whatever the bundle holds.
        listen("child_settings_result") { _, _ ->
            presenter.onCloseWithChildUpdateRequest()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun hideTasksInfoCard() {
        // Animates from the current measured height to 0 over 200 ms. The fade lowers alpha by
        // 0.07 per update frame rather than by elapsed time, so the final alpha depends on frame
        // rate: at 60 fps about 12 frames lower it by roughly 0.84. Setting GONE at the end hides
        // whatever opacity remains.
        ValueAnimator.ofInt(tasksInfoCardView.measuredHeight, 0).apply {
            val container = tasksInfoCardView.layoutParams
            // Collapses the card height while fading it out
            addUpdateListener { animation ->
                container.height = animation.animatedValue as Int
                // Only mutating the height does not relayout the card; reassigning layoutParams
                // requests the new layout on each frame.
                tasksInfoCardView.layoutParams = container
                tasksInfoCardView.alpha = tasksInfoCardView.alpha - 0.07f
            }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so the card ends up
                    // GONE in that case as well.
                    tasksInfoCardView.visibility = View.GONE
                }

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

    private fun reportVisibleRange() {
        // The non-null cast throws if the binding is gone. It is only reached from the scroll
        // listener attached in onViewCreated.
        val lm = binding?.recommendedSection?.controllerRecommendedTasksRecyclerView?.layoutManager as LinearLayoutManager
        val first = lm.p2()
        val last = lm.i2()
        presenter.onTasksRangeScrolled(first, last)
    }

    private fun onCreateTaskClick(view: View) {
        presenter.onCreateTaskClick()
    }

    private fun onAddTaskClick(view: View) {
        presenter.onAddTaskClick()
    }

    private fun onChildAvatarClick(view: View) {
        presenter.onChildAvatarClick()
    }

    private fun onToggleClick(view: View) {
        presenter.onToggleClick()
    }

    private fun onCloseInfoCardClick(view: View) {
        presenter.onCloseInfoCardClick()
    }

    private fun applyTopInset(v: View, insets: WindowInsets): WindowInsets {
        (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop
        return insets
    }

    private fun onRewardClick(view: View) {
        presenter.onRewardClick()
    }

    private fun onGoalCreatedResult(requestKey: String, result: Bundle) {
        presenter.onBackClick()
    }

    private fun setupTodayTasks() {
        todayTasksAdapter = TaskListAdapter(
            { task ->
                presenter.onTaskClick(task)
            },
            {
                presenter.onEmptyTodayViewClickListener()
            },
            { taskId ->
                presenter.onErrorRetryClick(taskId)
            }
        )
        todayTasksRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ItemSpacingDecoration())
            adapter = todayTasksAdapter
        }
        // Swiping a row is handled through the today adapter; tomorrow gets its own helper below.
        ItemTouchHelper(SwipeToRemoveCallback(todayTasksAdapter)).attachToRecyclerView(todayTasksRecyclerView)
    }

    private fun setupTomorrowTasks() {
        tomorrowTasksAdapter = TaskListAdapter(
            { task ->
                presenter.onTaskClick(task)
            },
            { },
            { taskId ->
                presenter.onErrorRetryClick(taskId)
            }
        )
        tomorrowTasksRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ItemSpacingDecoration())
            adapter = tomorrowTasksAdapter
        }
        ItemTouchHelper(SwipeToRemoveCallback(tomorrowTasksAdapter)).attachToRecyclerView(tomorrowTasksRecyclerView)
    }

    private fun onNoTasksActionClick(view: View) {
        presenter.onNoTasksButtonClicked()
    }

    private fun onCompletedGoalClick(data: ChildGoal, view: View) {
        presenter.onCompletedGoalClick(data.goalId)
    }

    private fun onGoalCardClick(view: View) {
        presenter.onGoalCardClick()
    }

    private fun onCreateGoalButtonClick(view: View) {
        presenter.onCreateGoalButtonClick()
    }

    override fun showProgress(
        currentProgress: Int,
        totalProgress: Int,
        goalText: String,
        motivationMessage: String?
    ) {
        goalTitleTextView.isVisible = false
        createGoalButton.isVisible = false
        noGoalAdditionalTextView.isVisible = false
        completedGoalRewardButton.isVisible = false

        // A null or empty message hides the motivation line instead of showing a blank one.
        if (motivationMessage != null && motivationMessage.isNotEmpty()) {
            goalMotivationTextView.isVisible = true
            goalMotivationTextView.text = motivationMessage
        } else {
            goalMotivationTextView.isVisible = false
        }

        goalProgressView.isVisible = true
        goalProgressView.setProgress(currentProgress, totalProgress, goalText)
        // Each goal state sets its own click target on the shared container. The last show* call
        // decides what a tap does.
        goalContainer.setOnClickListener(::onGoalCardClick)
    }

    override fun showRecommendedTasks(tasks: List<Task>) {
        recommendedTasksAdapter.submitList(tasks)
        // Only the list is hidden when empty. The empty-state view is driven separately by
        // setRecommendedEmptyVisible.
        binding?.recommendedSection?.controllerRecommendedTasksRecyclerView?.isVisible = tasks.isNotEmpty()
    }

    override fun showEmptyCards() {
        binding?.childTodayTomorrowTabs?.isVisible = true
        binding?.emptyCardsContainer?.isVisible = true
    }

    override fun showTomorrowTasks(tasks: List<TaskRowItem>, isNeedToAnimate: Boolean) {
        tomorrowTasksAdapter.submitList(tasks)
        if (isNeedToAnimate) {
            // Animated switch: the today list and its history label slide out while tomorrow's
            // slide in. The non-animated branch toggles only the lists and leaves the history
            // labels as they are.
            slideOutToLeft(requireContext(), todayTasksRecyclerView, tasksHistoryTodayTextView)
            slideInFromRight(requireContext(), tomorrowTasksRecyclerView, tasksHistoryTomorrowTextView)
        } else {
            todayTasksRecyclerView.isVisible = false
            tomorrowTasksRecyclerView.isVisible = true
        }
    }

    override fun showNoGoal() {
        goalTitleTextView.text = getString(StringsR.string.no_goal_title_text)
        goalTitleTextView.isVisible = true
        noGoalAdditionalTextView.isVisible = true
        createGoalButton.isVisible = true
        completedGoalRewardButton.isVisible = false
        goalMotivationTextView.isVisible = false
        goalProgressView.isVisible = false
        // With no goal, tapping anywhere on the card acts like the create-goal button.
        goalContainer.setOnClickListener(::onCreateGoalButtonClick)
    }

    override fun setProgressVisible(show: Boolean) {
        binding?.allChildTaskAndGoalsProgressBar?.isVisible = show
    }

    override fun setFooterVisible(isVisible: Boolean) {
        binding?.recommendedSection?.recommendedFooter?.isVisible = isVisible
    }

    override fun setRecommendedSectionVisible(show: Boolean) {
        binding?.recommendedSection?.root?.isVisible = show
    }

    override fun setTasksInfoText(text: String) {
        tasksInfoTextView.text = text
    }

    override fun showTodayTasks(tasks: List<TaskRowItem>, isNeedToAnimate: Boolean) {
        todayTasksAdapter.submitList(tasks)
        if (isNeedToAnimate) {
            slideOutToRight(requireContext(), tomorrowTasksRecyclerView, tasksHistoryTomorrowTextView)
            // Mirror of showTomorrowTasks: tomorrow leaves to the right, today enters from the
            // left.
            slideInFromLeft(requireContext(), todayTasksRecyclerView, tasksHistoryTodayTextView)
        } else {
            todayTasksRecyclerView.isVisible = true
            tomorrowTasksRecyclerView.isVisible = false
        }
    }

    override fun bindChild(child: Child) {
        if (child.photo.isNotEmpty()) {
            // The same placeholder is used while loading and on failure, matching the no-photo
            // case.
            ImageLoader.load(child.photo, childAvatarImage, SkinR.drawable.ic_empty_user, SkinR.drawable.ic_empty_user)
        } else {
            childAvatarImage.setImageResource(SkinR.drawable.ic_empty_user)
        }

        // An empty name falls back to a generic string so the header is never blank.
        if (child.name.isEmpty()) {
            childNameTextView.setText(StringsR.string.child_empty_name)
        } else {
            childNameTextView.text = child.name
        }
        // Float to Int truncates toward zero, so a fractional value such as 12.7 shows as "12".
        childStarsTextView.text = child.todoPoints.toFloat().toInt().toString()
    }

    override fun openCreateGoal() {
        // Registered before the dialog is shown so the result is not missed. It is tied to this
        // fragment's lifecycle, and registering again under the same key replaces the previous
        // listener. The sender must use the same "CREATE_GOAL_RESULT" key.
        parentFragmentManager.setFragmentResultListener(
            "CREATE_GOAL_RESULT",
            this,
            ::onGoalCreatedResult
        )
        AddEditGoalFragment.show(parentFragmentManager)
    }

    /**
     * Today's card slides on the left side and tomorrow's on the right, matching the toggle
     * layout.
     */
    override fun setTodayEmptyCardVisible(isVisible: Boolean, isNeedToAnimate: Boolean) {
        if (isNeedToAnimate) {
            if (isVisible) {
                slideInFromLeft(requireContext(), noTodayTasksCardView)
            } else {
                slideOutToLeft(requireContext(), noTodayTasksCardView)
            }
        } else {
            noTodayTasksCardView.isVisible = isVisible
        }
    }

    override fun setTomorrowEmptyCardVisible(isVisible: Boolean, isNeedToAnimate: Boolean) {
        if (isNeedToAnimate) {
            if (isVisible) {
                slideInFromRight(requireContext(), noTomorrowTasksCardView)
            } else {
                slideOutToRight(requireContext(), noTomorrowTasksCardView)
            }
        } else {
            noTomorrowTasksCardView.isVisible = isVisible
        }
    }

    override fun setTasksInfoVisible(isVisible: Boolean, isNeedToAnimate: Boolean) {
        // Only hiding animates; showing, or hiding without animation, switches visibility at once.
        if (!isVisible && isNeedToAnimate) {
            hideTasksInfoCard()
        } else {
            tasksInfoCardView.isVisible = isVisible
        }
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateTaskClicked() {
        presenter.onCreateTask()
    }

    override fun onHistoryClick() {
        presenter.onHistoryClick()
    }

    override fun onFinished() {
        presenter.onBackClick()
    }

    override fun onEditFinished() {
        presenter.onBackClick()
    }

    override fun onEditCancelled() {
        presenter.onBackClick()
    }

    override fun onGoalRewardClaimed(goalId: Int) {
        presenter.onGoalIdAchieved(goalId)
    }

    override fun markGoalNotAchieved(goalId: Int) {
        // The presenter receives the fixed reason "not_achieved" with the goal id.
        presenter.onGoalIdNotAchieved(goalId, "not_achieved")
    }

    override fun showCompletedGoal(goal: ChildGoal) {
        goalTitleTextView.text = String.format(getString(StringsR.string.completed_goal_title_text), goal.title)
        goalTitleTextView.isVisible = true
        completedGoalRewardButton.isVisible = true
        noGoalAdditionalTextView.isVisible = false
        createGoalButton.isVisible = false
        goalMotivationTextView.isVisible = false
        goalProgressView.isVisible = false
        // Captures this goal, so the click reports its goalId even if the presenter later shows a
        // different state.
        goalContainer.setOnClickListener { onCompletedGoalClick(goal, it) }
    }

    override fun setNoTodayTasksText(text: String) {
        noTodayTasksTextView.text = text
    }

    override fun setNoTomorrowTasksText(text: String) {
        noTomorrowTasksTextView.text = text
    }

    override fun setRecommendedVisible(show: Boolean) {
        binding?.recommendedSection?.recommendedContent?.isVisible = show
    }

    override fun setRecommendedEmptyVisible(show: Boolean) {
        binding?.recommendedSection?.recommendedEmptyView?.isVisible = show
    }

    override fun setRecommendedCount(count: Int) {
        binding?.recommendedSection?.controllerRecommendedTasksCountTextView?.text = count.toString()
        // The count badge is hidden at zero, but its text is still updated.
        binding?.recommendedSection?.controllerRecommendedTasksCountTextView?.isVisible = count > 0
    }

    override fun setInactiveMode(show: Boolean) {
        binding?.inactiveModeHeader?.root?.isVisible = show
        // The description is set on every call, whichever way show goes.
        binding?.inactiveModeHeader?.inactiveModeDescriptionTextView?.setText(
            StringsR.string.parent_todo_inactive_description
        )
        if (show) {
            binding?.inactiveModeHeader?.inactiveModeActionView?.setOnClickListener(::onNoTasksActionClick)
        } else {
            // The action listener is cleared when the header is hidden, so a hidden view cannot
            // trigger the no-tasks action.
            binding?.inactiveModeHeader?.inactiveModeActionView?.setOnClickListener(null)
        }
        // Inactive mode hides the toggle, tabs and today list. The tomorrow list is not changed
        // here.
        binding?.toggle?.isVisible = !show
        todayTasksRecyclerView.isVisible = !show
        binding?.childTodayTomorrowTabs?.isVisible = !show
    }

    override fun setTodayTomorrowSelection(isToday: Boolean) {
        // The left side is today (see the listeners in onViewCreated), so the argument is true
        // exactly when tomorrow is selected.
        todayTomorrowToggle.updateSelection(!isToday)
    }

    companion object {

        fun create(args: ChildTasksAndGoalsArguments): Fragment {
            val fragment: Fragment = ChildTaskAndGoalFragment()
            val bundle = Bundle()
            // Serialized under "key_args", the key the args delegate reads.
            bundle.putSerializable("key_args", args)
            fragment.arguments = bundle
            return fragment
        }
    }
}
