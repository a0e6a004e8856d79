/*
 * Shows a parent the completed tasks of one child, with the child, an optional preselected task id
 * and a from-push flag travelling from newInstance through the fragment arguments into the
 * presenter's Koin parameters. onViewCreated builds the list adapter and sends back clicks, task
 * taps and promo closing to the presenter. The contract's View methods fill the list, header,
 * empty text, progress and error toasts. Tapping a task can open a CompletedTaskFragment popup
 * whose approve, reject and cancel callbacks return here and are passed straight to the presenter.
 */
package org.nordatra.app.newarch.screen.todo_parent.completedtasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.AllCompletedTasksAndGoalsAdapter
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseItemSelected
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.newarch.screen.todo_parent.completed_popuptask.CompletedTaskFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.family.parent.Child
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CompletedChildTaskFragment : BaseMvpFragment<CompletedChildTaskContract.View, CompletedChildTaskContract.Presenter>(), CompletedChildTaskContract.View, CompletedTaskFragment.Callback {

    companion object {
        private const val CHILD = "extra_child"
        private const val TAK_ID = "extra_task_id"
        private const val FROM_PUSH = "extra_from_push"
        fun newInstance(child: Child, selectedTaskId: Int?, fromPush: Boolean): CompletedChildTaskFragment {
            val args = Bundle()
            args.putSerializable(CHILD, child)
            // The task id key is written only when an id is given, so a missing key later reads as
            // a null taskId.
            if (selectedTaskId != null) {
                args.putInt(TAK_ID, selectedTaskId)
            }
            args.putBoolean(FROM_PUSH, fromPush)
            val frag = CompletedChildTaskFragment()
            frag.arguments = args
            return frag
        }

    }

    // Each argument is read from the fragment's bundle and must have the expected type
    private val child: Child by BundleExtractorDelegate { thisRef: Fragment, _ ->
        val value = thisRef.arguments?.get(CHILD)
        if (value != null && value !is Child) {
            throw ClassCastException("Property for $CHILD has different class type")
        }
        // A missing child key leaves value null, and this non-null cast then fails, so every
        // instance needs a child argument.
        value as Child
    }
    private val taskId: Int? by BundleExtractorDelegate { thisRef: Fragment, _ ->
        val value = thisRef.arguments?.get(TAK_ID)
        if (value != null && value !is Int) {
            throw ClassCastException("Property for $TAK_ID has different class type")
        }
        // The nullable cast lets an absent key become null instead of failing.
        value as Int?
    }
    private val fromPush: Boolean by BundleExtractorDelegate { thisRef: Fragment, _ ->
        val value = thisRef.arguments?.get(FROM_PUSH)
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $FROM_PUSH has different class type")
        }
        // newInstance always writes this flag, so a null here only happens when the fragment is
        // built without newInstance.
        value as Boolean
    }

    /**
     * The Koin view model is created lazily, so the three arguments are read on first use of the
     * presenter, which must come after the arguments are set.
     */
    override val presenter: CompletedChildTaskPresenter by viewModel<CompletedChildTaskPresenter> {
        parametersOf(child, taskId, fromPush)
    }

    // The views of all_child_complete_tasks_and_goals_controller.
    private val backButton: View get() = requireView().findViewById(R.id.backButton)
    /**
     * Each getter runs findViewById on every access and requireView throws outside the view's
     * lifetime, so these are usable only between onCreateView and onDestroyView.
     */
    private val recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
    private val emptyLayout: View get() = requireView().findViewById(R.id.emptyLayout)
    private val title: TextView get() = requireView().findViewById(R.id.title)
    private val emptyDescription: TextView get() = requireView().findViewById(R.id.emptyDescription)
    private val progressLayout: View get() = requireView().findViewById(R.id.progressLayout)

    /**
     * Assigned in onViewCreated; a View call that reaches the adapter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allTasksAndGoalsAdapter: AllCompletedTasksAndGoalsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.all_child_complete_tasks_and_goals_controller, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backButton.setOnClickListener {
            presenter.backOnClicked()
        }

        allTasksAndGoalsAdapter = AllCompletedTasksAndGoalsAdapter(
            requireContext(), object : BaseItemSelected {
                override fun taskSelected(taskID: Int) {
                    presenter.taskSelected(taskID)
                }

                // Goal taps are ignored on this screen.
                override fun goalSelected(goalID: Int) {

                }

            }, {
                presenter.onClickClosePromo()
            }
        )

        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        recycler.adapter = allTasksAndGoalsAdapter
    }

    override fun updateTasksAndGoals(dataContainer: List<BaseTaskItem>) {
        allTasksAndGoalsAdapter.updateTasksAndGoals(dataContainer)
        // Only the empty placeholder toggles; the recycler stays visible, so an empty list shows
        // the placeholder over a blank list.
        emptyLayout.isVisible = dataContainer.isEmpty()
    }

    override fun showChild(child: Child) {
        val context = requireContext()
        // An empty name falls back to a generic string, which is then used in both the title and
        // the empty text.
        val childName = if (child.name.isNotEmpty()) {
            child.name
        } else {
            context.getString(R.string.child_empty_name)
        }
        // Going through Float then Int drops any fraction, so 12.7 points become 12; that count
        // picks the plural form and is also formatted into the text.
        val points = child.todoPoints.toFloat().toInt()
        val pointsText = context.resources.getQuantityString(R.plurals.child_award_header_title, points, childName, points)
        title.text = pointsText

        // Only the exact value female selects the girl wording; any other value, including null,
        // gets the boy wording.
        val description = if (child.gender == "female") {
            R.string.completed_task_empty_title_girl
        } else R.string.completed_task_empty_title_boy
        emptyDescription.text = context.getString(description, childName)
    }

    override fun showProgress(show: Boolean) {
        progressLayout.isVisible = show
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showTask(task: Task) {
        // Passing this as the host lets the popup call the Callback methods below.
        CompletedTaskFragment.show(this, task)
    }

    /**
     * The popup's verdicts are forwarded unchanged to the presenter.
     */
    override fun taskNotConfirmed(taskId: Int) {
        presenter.taskNotConfirmed(taskId)
    }

    override fun taskApproved(taskId: Int) {
        presenter.taskApproved(taskId)
    }

    override fun taskCancelApproved(taskId: Int) {
        presenter.taskCancelApproved(taskId)
    }


}
