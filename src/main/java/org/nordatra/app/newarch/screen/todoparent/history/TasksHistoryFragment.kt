/*
 * Shows a task history as two lists, completed and uncompleted, with a two-sided toggle to switch
 * between them. The fragment acts as a TasksView for a TasksPresenter resolved from its view model
 * store. onCreateView inflates the layout and caches views by id, and onViewCreated wires the
 * adapters and listeners before calling super. The TasksView methods receive day lists, toggle
 * state, progress and empty-state flags, and swap visibility between the two lists either at once
 * or through slide animations. The adapters are fields, so they live longer than any one view
 * hierarchy and are detached in onDestroyView.
 */
package org.nordatra.app.newarch.screen.todoparent.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.databinding.TasksHistoryFragmentBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.uikit.components.DynamicWidthToggleView
import unnamed.ColorResolver
import unnamed.ProgressBackgroundDrawable
import unnamed.TasksHistoryAdapter
import unnamed.TasksHistoryDay
import unnamed.TasksItemDecoration
import unnamed.TasksPresenter
import unnamed.TasksView
import unnamed.ViewSlideAnimations
import unnamed.getScope
import unnamed.resolveViewModel
import unnamed.viewBinding
import org.nordatra.tenetds.R as TenetR

internal class TasksHistoryFragment : BaseMvpFragment<TasksView, Any>(), TasksView {
    /**
     * Read only through safe calls below, so a null binding just skips the action button and
     * insets wiring; the lists and toggle use the views found by id instead.
     */
    private val binding by viewBinding(TasksHistoryFragmentBinding::bind)
    /**
     * Resolved on first access to presenter; NONE skips locking, so that first access must stay on
     * one thread.
     */
    private val viewModel: TasksPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            TasksPresenter::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getScope(),
            null
        )
    }

    /**
     * Created once per fragment instance and reused when the view is recreated; each list keeps
     * its own adapter so both can hold data while only one is shown.
     */
    private val completedTasksAdapter = TasksHistoryAdapter()
    private val uncompletedTasksAdapter = TasksHistoryAdapter()

    /**
     * Assigned in onCreateView; touching any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var completedTasksRecyclerView: RecyclerView
    private lateinit var uncompletedTasksRecyclerView: RecyclerView
    private lateinit var historyToggle: DynamicWidthToggleView
    private lateinit var scrollContainer: NestedScrollView
    private lateinit var progressView: View
    private lateinit var noCompletedTasksLayout: View
    private lateinit var noUncompletedTasksLayout: View

    override val presenter: TasksPresenter
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.tasks_history_fragment, container, false)

        completedTasksRecyclerView = view.findViewById(R.id.completed_tasks_recycler_view)
        uncompletedTasksRecyclerView = view.findViewById(R.id.uncompleted_tasks_recycler_view)
        historyToggle = view.findViewById(R.id.history_toggle)
        scrollContainer = view.findViewById(R.id.scroll_container)
        progressView = view.findViewById(R.id.progress_view)

        noCompletedTasksLayout = view.findViewById(R.id.no_completed_tasks_layout)
        noUncompletedTasksLayout = view.findViewById(R.id.no_uncompleted_tasks_layout)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Gives the progress view its drawable, built with a color resolved from the deep_400
        // resource.
        progressView.background = ProgressBackgroundDrawable(
            requireContext(),
            ColorResolver.resolveColor(requireContext(), TenetR.color.deep_400)
        )

        // The method reference fits View.OnClickListener; the clicked view argument is ignored.
        binding?.actionButton?.setOnClickListener(::onActionButtonClicked)

        setupCompletedList()
        setupUncompletedList()

        // Toggle taps only forward to the presenter; which list appears is decided by whichever
        // show method is called back.
        historyToggle.setLeftOnClickListener {
            presenter.onLeftToggleClick()
        }
        historyToggle.setRightOnClickListener {
            presenter.onRightToggleClick()
        }

        binding?.rootLayout?.setOnApplyWindowInsetsListener { v, insets ->
            applyTopInsetMargin(v, insets)
        }

        // Called after all wiring, so the lists, toggle and listeners are ready before the base
        // class continues.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Clearing the adapters lets the old RecyclerViews drop them, since the adapters outlive
        // the view.
        completedTasksRecyclerView.adapter = null
        uncompletedTasksRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun onActionButtonClicked(view: View) {
        presenter.onActionButtonClick()
    }

    @Suppress("DEPRECATION")
    private fun applyTopInsetMargin(v: View, windowInsets: WindowInsets): WindowInsets {
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = windowInsets.systemWindowInsetTop

        return windowInsets
    }

    private fun setupCompletedList() {
        // A vertical, non-reversed list, so days appear in the order the adapter holds them.
        completedTasksRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        completedTasksRecyclerView.adapter = completedTasksAdapter
        // Decorations stack, so this must run once per freshly inflated RecyclerView, as
        // onViewCreated does.
        completedTasksRecyclerView.addItemDecoration(TasksItemDecoration())
    }

    private fun setupUncompletedList() {
        uncompletedTasksRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        uncompletedTasksRecyclerView.adapter = uncompletedTasksAdapter
        uncompletedTasksRecyclerView.addItemDecoration(TasksItemDecoration())
    }

    override fun showCompletedTasks(tasksHistory: List<TasksHistoryDay>, isNeedToAnimate: Boolean) {
        // Items are set before the transition, so the list slides in already filled.
        completedTasksAdapter.setItems(tasksHistory)
        if (isNeedToAnimate) {
            ViewSlideAnimations.slideOutToRight(requireContext(), uncompletedTasksRecyclerView)
            ViewSlideAnimations.slideInFromLeft(requireContext(), completedTasksRecyclerView)
        } else {
            completedTasksRecyclerView.visibility = View.VISIBLE
            uncompletedTasksRecyclerView.visibility = View.GONE
        }
    }

    override fun showUncompletedTasks(tasksHistory: List<TasksHistoryDay>, isNeedToAnimate: Boolean) {
        uncompletedTasksAdapter.setItems(tasksHistory)
        if (isNeedToAnimate) {
            ViewSlideAnimations.slideOutToLeft(requireContext(), completedTasksRecyclerView)
            ViewSlideAnimations.slideInFromRight(requireContext(), uncompletedTasksRecyclerView)
        } else {
            completedTasksRecyclerView.visibility = View.GONE
            uncompletedTasksRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun setCompletedState(isCompletedState: Boolean) {
        // The toggle takes the inverse flag, so a completed state passes false.
        historyToggle.animateTo(!isCompletedState)
    }

    override fun showText(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun setInProgress(isInProgress: Boolean) {
        // Progress and content are exclusive: during loading the whole scroll container is hidden.
        progressView.visibility = if (isInProgress) View.VISIBLE else View.GONE
        scrollContainer.visibility = if (isInProgress) View.GONE else View.VISIBLE
    }

    override fun setupNoCompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean) {
        // Showing the empty state hides the completed list first; hiding it leaves the list's
        // visibility unchanged, so the list only reappears through showCompletedTasks.
        if (isNeedToAnimate) {
            when {
                isVisible -> {
                    completedTasksRecyclerView.visibility = View.GONE
                    ViewSlideAnimations.slideInFromLeft(requireContext(), noCompletedTasksLayout)
                }
                !isVisible -> {
                    ViewSlideAnimations.slideOutToLeft(requireContext(), noCompletedTasksLayout)
                }
            }
        } else {
            if (isVisible) {
                completedTasksRecyclerView.visibility = View.GONE
            }
            noCompletedTasksLayout.visibility = if (isVisible) View.VISIBLE else View.GONE

        }
    }

    override fun setupNoUncompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean) {
        // Mirrors the completed case but slides from the right, matching the right-hand side of
        // the toggle.
        if (isNeedToAnimate) {
            when {
                isVisible -> {
                    uncompletedTasksRecyclerView.visibility = View.GONE
                    ViewSlideAnimations.slideInFromRight(requireContext(), noUncompletedTasksLayout)
                }
                !isVisible -> {
                    ViewSlideAnimations.slideOutToRight(requireContext(), noUncompletedTasksLayout)
                }
            }
        } else {
            if (isVisible) {
                uncompletedTasksRecyclerView.visibility = View.GONE
            }
            noUncompletedTasksLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    companion object {

        /**
         * A getter rather than a stored value, so each access builds a new fragment.
         */
        val Factory: TasksHistoryFragment
            get() = TasksHistoryFragment()
    }
}
