/*
 * Shows a child's tasks in a RecyclerView as period or date headers, task cards and goal cards. It
 * creates a holder for each of view types 0, 1 and 2 and fills it through the base class's bind
 * hooks. Each hook first checks the holder's class and does nothing when it does not match.
 * Tapping a task card reports the task id to the TaskSelectedListener. Goal rows read the points
 * field each time they are bound, so it should be set before updateTasks or a redraw.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.TaskDuration
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.serverDateToDate
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.toTaskGroupTitleResId
import org.nordatra.app.utils.loadImageInto
import org.nordatra.app.views.RoundedLinearLayout
import org.nordatra.uikit.components.AppTextView
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

class ChildTasksAdapter(private val taskSelectedListener: TaskSelectedListener) :
	BaseTasksAdapter() {

	/**
	 * Changing this does not notify the adapter, so goal rows show the new score only once they
	 * are rebound.
	 */
	var points: Int = 0

	private class TaskItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val rootView: View = view.findViewById(R.id.rootCardView)
		val iconBackground: ImageView = view.findViewById(R.id.iconBackground)
		val title: TextView = view.findViewById(R.id.task_of_child_title)
		val activeTo: TextView = view.findViewById(R.id.task_of_child_active_to)
		val icon: ImageView = view.findViewById(R.id.task_of_child_icon)
		val reward: TextView = view.findViewById(R.id.task_of_child_reward)
	}

	private class DateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val date: TextView = view.findViewById(R.id.task_of_child_date)
	}

	// View types: 0 - date group, 1 - task, 2 - goal
	override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
		// Any other type number from getItemViewType throws, so completed, unapproved or promo
		// items cannot be shown by this adapter.
		return when (type) {
			0 -> DateItemViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.item_task_for_child_date, parent, false)
			)

			1 -> {
				TaskItemViewHolder(
					LayoutInflater.from(parent.context)
						.inflate(R.layout.item_task_for_child_app, parent, false)
				)
			}

			2 -> {
				BaseGoalViewHolder(
					LayoutInflater.from(parent.context)
						.inflate(R.layout.item_task_for_child_goal, parent, false)
				)
			}

			else -> throw Exception()
		}
	}

	override fun bindTask(
		task: BaseTaskItem.Task,
		vh: RecyclerView.ViewHolder
	) {
		if (vh is TaskItemViewHolder) {
			with(vh) {
				reward.text = task.reward.toString()
				title.text = task.title
				ImageViewCompat.setImageTintList(
					iconBackground,
					ColorStateList.valueOf(Color.parseColor(task.color))
				)
				loadImageInto(task.iconUrl, icon)

				// Set again on each bind, so a recycled holder reports the id of the task it now
				// shows.
				rootView.setOnClickListener {
					taskSelectedListener.taskSelected(task.id)
				}

				// Visibility is set in both branches because a recycled holder may still carry the
				// other state from its last task.
				if (task.taskType == TaskDuration.DAY)
					activeTo.visibility = View.GONE
				else {
					activeTo.visibility = View.VISIBLE
					activeTo.text = String.format(
						itemView.context.getString(R.string.todo_task_active_till),
						serverDateToDate(task.activeTo)
					)
				}
			}
		}
	}

	override fun bindDate(
		item: BaseTaskItem.Group,
		vh: RecyclerView.ViewHolder
	) {
		if (vh is DateItemViewHolder) {
			// Day groups take their title from the completion date; week and month groups use
			// fixed strings; any other duration gives -1.
			val dateId = when (item.taskType) {
				TaskDuration.DAY ->
					toTaskGroupTitleResId(item.competedDate)
				TaskDuration.WEEK -> R.string.todo_group_weekly
				TaskDuration.MONTH -> R.string.todo_group_monthly
				else -> -1
			}
			// Returning here leaves a recycled header with its previous size and text.
			if (dateId == -1) return
			// For example, the today, weekly and monthly titles get 20sp, while any other day
			// title from toTaskGroupTitleResId gets 16sp.
			val sizeDate = when (dateId) {
				R.string.appstat_tab_today -> 20f
				R.string.todo_group_weekly -> 20f
				R.string.todo_group_monthly -> 20f
				else -> 16f
			}
			vh.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeDate)
			// capitalize uppercases only the first character of the resolved string.
			vh.date.text = resourceWrapper.getString(dateId).capitalize()
		}
	}

	override fun bindGoal(item: BaseTaskItem.Goal, vh: RecyclerView.ViewHolder) {
		if (vh is BaseGoalViewHolder) {
			// The adapter-wide points value is passed in, so every goal row shows the same score.
			vh.bind(item, points)
		}
	}

	class BaseGoalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		private val descriptionTextView =
			view.findViewById<AppTextView>(R.id.descriptionTextView)
		private val progressLayout =
			view.findViewById<RoundedLinearLayout>(R.id.progressLayout)
		private val goalTitleTextView =
			view.findViewById<AppTextView>(R.id.goalTitleTextView)
		private val progressView =
			view.findViewById<RoundedFrameLayout>(R.id.progressView)
		private val foregroundProgressView =
			view.findViewById<RoundedFrameLayout>(R.id.foregroundProgressView)
		private val scoreTextView =
			view.findViewById<AppTextView>(R.id.scoreTextView)
		// Share of the goal's points reached, read by the holder's one draw listener.
		private var filledShare = 0f

		init {
			// Width is read at draw time, after layout has sized the bar; before that it may
			// still be 0. Added once per holder, so rebinding adds no listener.
			foregroundProgressView.viewTreeObserver.addOnDrawListener {
				// For example, a bar 300 px wide with filledShare 0.25 gives a filled width of 75
				// px.
				val filledWidth = (foregroundProgressView.width * filledShare).toInt()
				// updateLayoutParams requests a new layout, which leads to another draw, so the
				// width is set only when it actually differs.
				if (progressView.layoutParams.width != filledWidth) {
					progressView.updateLayoutParams<ViewGroup.LayoutParams> {
						width = filledWidth
					}
				}
			}
		}

		fun bind(
			item: BaseTaskItem.Goal,
			points: Int
		) {
			// An id of -1 marks the no-goal row: the progress bar is hidden and only the
			// placeholder text is shown.
			if (item.id == -1) {
				progressLayout.isVisible = false
				descriptionTextView.setText(R.string.child_goal_empty)
			} else {
				progressLayout.isVisible = true
				goalTitleTextView.text = item.description
				// requiredPoints both picks the plural form and fills in the number.
				descriptionTextView.text = itemView.resources.getQuantityString(
					R.plurals.child_goal_description_task,
					item.requiredPoints,
					item.requiredPoints
				)
				scoreTextView.text = "$points / ${item.requiredPoints}"
				// Float division keeps fractions: 30 of 120 points gives 0.25, where integer
				// division would give 0. The draw listener then sizes the bar to match.
				filledShare = points.toFloat() / item.requiredPoints.toFloat()
			}
		}
	}
}
