/*
 * Shows a child's completed tasks as a vertical list with a header naming the child and their
 * points, and an empty state. newInstance packs the child, an optional task id and a push flag
 * into the arguments. The argument delegates read them back as the parameters of the Koin view
 * model that acts as presenter. The presenter drives the screen through the view callbacks. A
 * tapped item goes to the presenter, and the popup opened by openTask reports back through the
 * CompletedTaskListener methods, which are forwarded to the presenter.
 */
package org.nordatra.app.newarch.screen.todoparent.completedtasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.AllChildCompleteTasksAndGoalsControllerBinding
import org.nordatra.app.newarch.screen.todoparent.completedpopuptask.CompletedTaskFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringsR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.CompletedTasksPresenter
import unnamed.ParentTasksView
import unnamed.Task
import unnamed.TaskItem
import unnamed.TaskListAdapter
import unnamed.TaskListener
import unnamed.viewBinding

class CompletedChildTaskFragment : BaseMvpFragment<ParentTasksView, CompletedTasksPresenter>(),
	ParentTasksView,
	CompletedTaskFragment.CompletedTaskListener {

	/**
	 * Assigned in onViewCreated, so showTasks must not run before the view exists.
	 */
	private lateinit var allTasksAndGoalsAdapter: TaskListAdapter

	// Fragment arguments; a stored value of another type is rejected
	private val child: Child by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
		val key = "extra_child"
		val value = thisRef.arguments?.get(key)
		if (value != null && value !is Child) {
			throw ClassCastException("Property for $key has different class type")
		}
		// Casting a missing value to non-null Child also throws, so the child argument is
		// required.
		value as Child
	}
	private val taskId: Long? by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
		val key = "extra_task_id"
		val value = thisRef.arguments?.get(key)
		if (value != null && value !is Long) {
			throw ClassCastException("Property for $key has different class type")
		}
		// The nullable cast lets this key be absent, which is what newInstance does when no task
		// id is given.
		value as Long?
	}
	private val fromPush: Boolean by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
		val key = "extra_from_push"
		val value = thisRef.arguments?.get(key)
		if (value != null && value !is Boolean) {
			throw ClassCastException("Property for $key has different class type")
		}
		// As with child, an absent flag throws here; newInstance always sets it.
		value as Boolean
	}
	private val binding by viewBinding(AllChildCompleteTasksAndGoalsControllerBinding::bind)

	/**
	 * Created lazily, so the arguments are first read when the presenter is first accessed.
	 */
	override val presenter: CompletedTasksPresenter by viewModel {
		parametersOf(
			child,
			taskId,
			fromPush
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(
			R.layout.all_child_complete_tasks_and_goals_controller,
			container,
			false
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The binding is nullable, so every view access is skipped when it is unavailable.
		binding?.closeButton?.setOnClickListener { presenter.cancelRequests() }

		val context = requireContext()

		allTasksAndGoalsAdapter = TaskListAdapter(
			context,
			object : TaskListener {
				override fun onGoalReached(goalID: Int) = Unit

				override fun onTaskCompleted(taskID: Long) {
					presenter.showTask(taskID)
				}
			}
		) { presenter.dismissHeader() }

		binding?.recyclerView?.apply {
			layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
			adapter = allTasksAndGoalsAdapter
		}
	}

	override fun showTasks(dataContainer: List<TaskItem>) {
		allTasksAndGoalsAdapter.submitItems(dataContainer)
		// The empty view is shown only for an empty list and is hidden again once items arrive.
		binding?.emptyView?.isVisible = dataContainer.isEmpty()
	}

	override fun showChild(child: Child) {
		val context = requireContext()
		// A blank name falls back to a generic string, so the header and empty title always have a
		// name.
		val name = if (child.name.isNotEmpty()) child.name else context.getString(StringsR.string.child_empty_name)
		// Going through Float drops any fraction, e.g. 4.7 becomes 4. The same count then selects
		// the plural form and fills the text.
		val points = child.todoPoints.toFloat().toInt()
		binding?.headerText?.text = context.resources.getQuantityString(
			StringsR.plurals.child_award_header_title,
			points,
			name,
			points
		)
		// Only the exact value "female" selects the girl title; any other gender, including an
		// unexpected one, gets the boy title.
		binding?.emptyState?.title?.text = when (child.gender) {
			"female" -> context.getString(StringsR.string.completed_task_empty_title_girl, name)
			else -> context.getString(StringsR.string.completed_task_empty_title_boy, name)
		}
	}

	override fun openTask(task: Task) {
		// Opens the popup with this fragment as host; its results return through the listener
		// methods below.
		CompletedTaskFragment.showFromFragment(this, task)
	}

	override fun onTaskViewed(taskId: Long) {
		presenter.refresh(taskId)
	}

	override fun onTaskCompleted(taskId: Long) {
		presenter.deleteTask(taskId)
	}

	override fun onTaskCancelled(taskId: Long) {
		presenter.completeTask(taskId)
	}

	override fun showError(message: String) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
	}

	override fun setLoading(show: Boolean) {
		binding?.progress?.isVisible = show
	}

	companion object {

		fun newInstance(child: Child, selectedTaskId: Long?, fromPush: Boolean): CompletedChildTaskFragment {
			val args = Bundle().apply {
				putSerializable("extra_child", child)
				// The key is omitted for a null id, which the taskId delegate reads back as null.
				selectedTaskId?.let { putLong("extra_task_id", selectedTaskId) }
				putBoolean("extra_from_push", fromPush)
			}
			return CompletedChildTaskFragment().also { it.arguments = args }
		}
	}
}
