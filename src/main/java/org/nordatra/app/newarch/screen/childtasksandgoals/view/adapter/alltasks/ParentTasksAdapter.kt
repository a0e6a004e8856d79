/*
 * Renders a task list with three row kinds: ordinary tasks, an unapproved-tasks banner and
 * struck-through completed tasks. onCreateViewHolder picks a holder by view type, and each
 * overridden bind hook of BaseTasksAdapter fills only its matching holder, skipping any other
 * holder through a safe cast. Taps and deletions leave through the constructor callbacks, while
 * SwipeToDeleteCallback calls isSelectedTaskCompleted and deleteTask.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.uikit.components.AppTextView

/**
 * onTaskDeleted receives the id of a task that deleteTask has already removed from items.
 */
class ParentTasksAdapter(
    private val taskSelectedListener: (BaseTaskItem.Task) -> Unit,
    private val onClickUnapprovedTask: () -> Unit,
    private val onTaskDeleted: (Int) -> Unit
) : BaseTasksAdapter() {

    private class TaskItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view.findViewById<LinearLayout>(R.id.rootCardView)
        val iconBackground: ImageView = view.findViewById(R.id.iconBackground)
        val title = view.findViewById<AppTextView>(R.id.task_of_child_title)
        val icon = view.findViewById<AppCompatImageView>(R.id.task_of_child_icon)
        val reward = view.findViewById<AppTextView>(R.id.task_of_child_reward)
    }

    private class UnApproveTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val acceptButton = view.findViewById<TextView>(R.id.acceptButton)
        private val countTextView = view.findViewById<TextView>(R.id.countTextView)

        fun bind(item: BaseTaskItem.UnApproveTask, onClickUnapprovedTask: () -> Unit) {
            // A count above 99 keeps its full value with a leading plus: 150 shows "+150", while
            // 99 shows "99".
            countTextView.text = if (item.countTask > 99) "+${item.countTask}" else "${item.countTask}"

            acceptButton.setOnClickListener {
                onClickUnapprovedTask.invoke()
            }
        }
    }

    inner class CompletedTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<AppTextView>(R.id.completed_task_title_text_view)
        private val reward = view.findViewById<AppTextView>(R.id.completed_task_reward_text_view)

        fun bind(item: BaseTaskItem.CompletedTask) {
            title.text = item.title
            // completed tasks are shown struck through
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            reward.text = item.reward.toString()
        }
    }

    /**
     * Only view types 1, 4 and 5 are handled; any other value throws, so the base class's
     * getItemViewType must return just these.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when(type) {
        1 -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_task_of_child, parent, false)
            TaskItemViewHolder(v)
        }
        4 -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_unapprove_layout, parent, false)
            UnApproveTaskViewHolder(v)
        }
        5 -> {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_child_task_completed, parent, false)
            CompletedTaskViewHolder(v)
        }
        else -> throw Exception()
    }

    override fun bindTask(task: BaseTaskItem.Task, vh: RecyclerView.ViewHolder) {
        (vh as? TaskItemViewHolder)?.let { holder ->
            holder.reward.text = task.reward.toString()
            holder.title.text = task.title
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, so
            // task.color must be a color such as "#FF8800"; the tint goes on the background view,
            // not on the icon.
            ImageViewCompat.setImageTintList(
                holder.iconBackground,
                ColorStateList.valueOf(Color.parseColor(task.color))
            )
            ImageLoaderWrapper.loadImageInto(task.iconUrl, holder.icon)
            // Set on every bind, so a recycled holder drops the listener of the task it showed
            // before.
            holder.rootView.setOnClickListener {
                taskSelectedListener(task)
            }
        }
    }

    override fun bindUnApproveTask(item: BaseTaskItem.UnApproveTask, vh: RecyclerView.ViewHolder) {
        (vh as? UnApproveTaskViewHolder)?.bind(item, onClickUnapprovedTask)
    }

    override fun bindCompletedTask(item: BaseTaskItem.CompletedTask, vh: RecyclerView.ViewHolder) {
        (vh as? CompletedTaskViewHolder)?.bind(item)
    }

    fun deleteTask(position: Int) {
        val item = items[position]
        // Only plain tasks are deleted; banner and completed rows leave the list and the callback
        // untouched.
        if (item is BaseTaskItem.Task) {
            items.removeAt(position)
            onTaskDeleted.invoke(item.id)
            // Rebinds the whole list rather than animating a single removal.
            notifyDataSetChanged()
        }
    }

    fun isSelectedTaskCompleted(position: Int): Boolean {
        // SwipeToDeleteCallback uses this to give completed rows no swipe direction.
        return items[position] is BaseTaskItem.CompletedTask
    }
}
