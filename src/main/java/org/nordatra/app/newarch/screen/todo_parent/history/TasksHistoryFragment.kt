/*
 * Shows a child's task history as two lists, completed and uncompleted, and switches between them
 * with a two-sided toggle. Toggle and back clicks go to the presenter, which calls back into the
 * show, select, progress and empty-state methods. Each list has its own adapter and its own
 * empty-state layout, and only one list is meant to be visible at a time. onCreateView must bind
 * every lateinit view before onViewCreated and the presenter callbacks use them.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.TasksHistory
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.TasksItemDecoration
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.uikit.components.DynamicWidthToggleView
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.uikit.extensions.hideSlideLeft
import org.nordatra.uikit.extensions.hideSlideRight
import org.nordatra.uikit.extensions.showSlideLeft
import org.nordatra.uikit.extensions.showSlideRight
import org.koin.androidx.viewmodel.ext.android.viewModel

class TasksHistoryFragment :
    BaseMvpFragment<TasksHistoryContract.View, TasksHistoryContract.Presenter>(),
    TasksHistoryContract.View {

    companion object {
        private const val alphaOffset = 0.07f
        private const val INFO_CARD_CLOSE_ANIMATION_DURATION = 200L

        fun newInstance(): TasksHistoryFragment {
            return TasksHistoryFragment()
        }
    }

    /**
     * Koin's viewModel delegate scopes the presenter to the fragment's ViewModelStore, so the same
     * presenter survives configuration changes while the views are rebuilt.
     */
    override val presenter: TasksHistoryPresenter by viewModel()

    private lateinit var completedTasksRecyclerView: RecyclerView
    private lateinit var uncompletedTasksRecyclerView: RecyclerView
    /**
     * The adapters belong to the fragment instance, not to its view, so they are reused when the
     * view is recreated and are reattached in the setup methods.
     */
    private val completedTasksAdapter = TasksHistoryAdapter()
    private val uncompletedTasksAdapter = TasksHistoryAdapter()
    private lateinit var historyToggle: DynamicWidthToggleView
    private lateinit var scrollContainer: NestedScrollView
    private lateinit var progressView: View
    private lateinit var noCompletedTasksLayout: View
    private lateinit var noUncompletedTasksLayout: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.tasks_history_fragment, container, false)
        completedTasksRecyclerView = rootView.findViewById(R.id.completed_tasks_recycler_view)
        uncompletedTasksRecyclerView = rootView.findViewById(R.id.uncompleted_tasks_recycler_view)
        historyToggle = rootView.findViewById(R.id.history_toggle)
        scrollContainer = rootView.findViewById(R.id.scroll_container)
        progressView = rootView.findViewById(R.id.progress_view)
        noCompletedTasksLayout = rootView.findViewById(R.id.no_completed_tasks_layout)
        noUncompletedTasksLayout = rootView.findViewById(R.id.no_uncompleted_tasks_layout)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressView.background = MagicProgressDrawable(
            requireContext(),
            ContextCompat.getColor(
                requireContext(),
                R.color.gray_40
            )
        )
        requireView().findViewById<AppCompatImageView>(R.id.backButton)
            .setOnClickListener { presenter.onBackClicked() }
        setupCompletedRecyclerView()
        setupUncompletedRecyclerView()
        historyToggle.setLeftOnClickListener {
            presenter.onClickCompletedTasks()
        }
        historyToggle.setRightOnClickListener {
            presenter.onClickUncompletedTasks()
        }
        // Push the toolbar below the status bar
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnApplyWindowInsetsListener { v, insets ->
            (v.layoutParams as MarginLayoutParams).topMargin = insets.systemWindowInsetTop
            // The insets are returned unconsumed, so other views can still react to them.
            insets
        }
        // Show the toolbar shadow only once the content is scrolled
        scrollContainer.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val shadowBar = requireView().findViewById<View>(R.id.shadowBar)
            // The shadow is shown only when the content is scrolled, for example scrollY 0 hides
            // it and scrollY 12 shows it.
            shadowBar.isVisible = scrollY > 0
        }

        // The base call runs last, after every view and listener above is set up.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detaching the fragment-owned adapters stops them from keeping references to the
        // destroyed RecyclerViews until the next onCreateView attaches them to new ones.
        completedTasksRecyclerView.adapter = null
        uncompletedTasksRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupCompletedRecyclerView() {
        completedTasksRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        completedTasksRecyclerView.adapter = completedTasksAdapter
        // The decoration is added once per newly inflated RecyclerView, so decorations do not
        // stack across view recreations.
        completedTasksRecyclerView.addItemDecoration(TasksItemDecoration())
    }

    private fun setupUncompletedRecyclerView() {
        uncompletedTasksRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        uncompletedTasksRecyclerView.adapter = uncompletedTasksAdapter
        uncompletedTasksRecyclerView.addItemDecoration(TasksItemDecoration())
    }

    /**
     * The data is replaced before the views are switched. Completed tasks use left-hand slides and
     * uncompleted ones right-hand slides, matching the toggle's sides. The empty-state layouts are
     * left unchanged here and are handled by setupNoCompletedTasksLayout.
     */
    override fun showCompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean) {
        completedTasksAdapter.setTasksHistory(tasksHistory)
        if (isNeedToAnimate) {
            requireContext().hideSlideRight(uncompletedTasksRecyclerView)
            requireContext().showSlideLeft(completedTasksRecyclerView)
        } else {
            completedTasksRecyclerView.isVisible = true
            uncompletedTasksRecyclerView.isVisible = false
        }
    }

    override fun showUncompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean) {
        uncompletedTasksAdapter.setTasksHistory(tasksHistory)
        if (isNeedToAnimate) {
            requireContext().hideSlideLeft(completedTasksRecyclerView)
            requireContext().showSlideRight(uncompletedTasksRecyclerView)
        } else {
            completedTasksRecyclerView.isVisible = false
            uncompletedTasksRecyclerView.isVisible = true
        }
    }

    override fun selectState(isCompletedState: Boolean) {
        // The flag is negated, so the completed state passes false and the uncompleted state
        // passes true, matching the left and right click listeners set in onViewCreated.
        historyToggle.animateTo(!isCompletedState)
    }

    override fun showError(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress(isInProgress: Boolean) {
        // The progress view and the scrollable content are shown in turn, never both, so a load
        // hides the lists entirely.
        progressView.isVisible = isInProgress
        scrollContainer.isVisible = !isInProgress
    }

    /**
     * With animation, showing the empty layout hides the list at once and slides the layout in,
     * while hiding it only slides the layout out. Without animation, (true, false) hides the list
     * and shows the layout, and (false, false) hides the layout but leaves the list's visibility
     * unchanged. In neither hiding case is the list shown again; that is left to
     * showCompletedTasks.
     */
    override fun setupNoCompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean) {
        if (isNeedToAnimate) {
            if (isVisible) {
                // The list is hidden before the empty layout slides in, so the two never show
                // together during the animation.
                completedTasksRecyclerView.isVisible = false
                requireContext().showSlideLeft(noCompletedTasksLayout)
            } else {
                if (!isVisible)  {
                    requireContext().hideSlideLeft(noCompletedTasksLayout)
                }
            }
        } else {
            if (isVisible) {
                completedTasksRecyclerView.isVisible = false
            }
            noCompletedTasksLayout.isVisible = isVisible
        }
    }

    /**
     * This mirrors setupNoCompletedTasksLayout for the uncompleted list, using right-hand slides
     * to match the toggle's right side.
     */
    override fun setupNoUncompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean) {
        if (isNeedToAnimate) {
            if (isVisible) {
                uncompletedTasksRecyclerView.isVisible = false
                requireContext().showSlideRight(noUncompletedTasksLayout)
            } else {
                if (!isVisible) {
                    requireContext().hideSlideRight(noUncompletedTasksLayout)
                }
            }
        } else {
            if (isVisible) {
                uncompletedTasksRecyclerView.isVisible = false
            }
            noUncompletedTasksLayout.isVisible = isVisible
        }
    }

    /**
     * This shows a short toast in the same way as showError.
     */
    override fun showToastError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }
}
