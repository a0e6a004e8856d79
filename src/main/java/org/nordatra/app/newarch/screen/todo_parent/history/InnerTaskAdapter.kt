/*
 * Shows the tasks of one history day as rows and styles each row as completed or uncompleted.
 * TaskViewHolder looks up its views once and has two bind methods. Each bind method sets every
 * styled property, so a recycled row never keeps the other state's look. onBindViewHolder picks
 * the bind method by whether the task's completed value is non-empty. setTasks replaces the whole
 * row list and redraws every row.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.utils.ImageLoaderWrapper

class InnerTaskAdapter() : RecyclerView.Adapter<InnerTaskAdapter.TaskViewHolder>() {

    /**
     * Holds the row's view lookups. Both bind methods write the same five properties (reward and
     * title text, title paint flags, icon tint, stars background, icon image), so either one fully
     * overwrites what the other set.
     */
    inner class TaskViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val iconBackground: ImageView = view.findViewById(R.id.iconBackground)
        val title: TextView = view.findViewById(R.id.task_of_child_title)
        val icon: ImageView = view.findViewById(R.id.task_of_child_icon)
        val reward: TextView = view.findViewById(R.id.task_of_child_reward)
        val starsContainer: View = view.findViewById(R.id.stars_container)

        fun bindCompleted(task: Task) {
            reward.text = task.reward.toString()
            title.text = task.title
            // OR-ing the flag keeps the other paint flags and has no effect if the row is already
            // struck through.
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The tint comes from the task itself, so task.color must be a string that
            // Color.parseColor accepts, such as #RRGGBB.
            val iconBackgroundTint = Color.parseColor(task.color)
            val starsBackgroundDrawable = ContextCompat.getDrawable(
                view.context, R.drawable.home_screen_recycler_item_compound_goal_tasks
            )
            ImageViewCompat.setImageTintList(iconBackground, ColorStateList.valueOf(iconBackgroundTint))
            starsContainer.background = starsBackgroundDrawable
            ImageLoaderWrapper.loadImageInto(task.icon, icon)
        }

        fun bindUncompleted(task: Task) {
            reward.text = task.reward.toString()
            title.text = task.title
            // A recycled holder may still carry the completed strike-through
            title.paintFlags = title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            val iconBackgroundTint = ContextCompat.getColor(view.context, R.color.gray_10)
            val starsBackgroundDrawable = ContextCompat.getDrawable(
                view.context, R.drawable.stars_background_blue_20
            )
            ImageViewCompat.setImageTintList(iconBackground, ColorStateList.valueOf(iconBackgroundTint))
            starsContainer.background = starsBackgroundDrawable
            ImageLoaderWrapper.loadImageInto(task.icon, icon)
        }
    }

    private var items: List<Task> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerTaskAdapter.TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inner_tasks_history_item, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: InnerTaskAdapter.TaskViewHolder, position: Int) {
        // A task counts as completed when its completed value is non-empty. A task with an empty
        // value gets the gray, unstruck style.
        if (items[position].completed.isNotEmpty()) {
            holder.bindCompleted(items[position])
        } else {
            holder.bindUncompleted(items[position])
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the given list by reference and redraws all rows, with no diffing and no change
     * animation.
     */
    fun setTasks(tasks: List<Task>) {
        items = tasks
        notifyDataSetChanged()
    }

}
