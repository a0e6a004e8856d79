/*
 * RecyclerView adapter that shows a list of Task rows, styling each row as either completed or
 * pending. setTasks replaces the whole list and redraws every row. onBindViewHolder then picks
 * bindCompleted or bindPending for each position. Both bind methods set the same properties:
 * reward text, title, strike-through, icon tint, reward background and icon image. Because of
 * this, a recycled holder never keeps any of the look of the row it showed before.
 */
package unnamed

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
import org.nordatra.app.databinding.InnerTasksHistoryItemBinding as TasksHistoryItemBinding
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem.Task
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.tenetds.R as TenetR

class TasksAdapter : RecyclerView.Adapter<TasksAdapter.TaskViewHolder>() {
    private var tasks: List<Task> = listOf()

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // Tasks with a non-empty completion value get the completed style
        if (tasks[position].completed.isNotEmpty()) {
            holder.bindCompleted(tasks[position])
        } else {
            holder.bindPending(tasks[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself;
        // attaching here as well would fail when the holder is laid out.
        val binding = TasksHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TaskViewHolder(binding)
    }

    fun setTasks(tasks: List<Task>) {
        this.tasks = tasks
        // No diff is computed between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class TaskViewHolder(
        private val binding: TasksHistoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private val iconBackground: ImageView = binding.iconBackground
        private val title: TextView = binding.taskOfChildTitle
        private val icon: ImageView = binding.taskOfChildIcon
        private val reward: TextView = binding.taskOfChildReward
        private val starsContainer: View = binding.starsContainer

        fun bindCompleted(task: Task) {
            reward.text = task.reward.toString()
            title.text = task.title
            // Adds the strike-through bit and keeps the other paint flags, such as anti-aliasing.
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on any other string, so task.color must hold one of them.
            val color = Color.parseColor(task.color)
            val rewardBackground = ContextCompat.getDrawable(binding.root.context, R.drawable.home_screen_recycler_item_compound_goal_tasks)

            ImageViewCompat.setImageTintList(iconBackground, ColorStateList.valueOf(color))

            starsContainer.background = rewardBackground

            ImageLoaderWrapper.loadImageInto(task.iconUrl, icon)
        }

        fun bindPending(task: Task) {
            reward.text = task.reward.toString()
            title.text = task.title
            // Clears only the strike-through bit; without this, a holder reused from a completed
            // row would keep its line-through title.
            title.paintFlags = title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

            val color = ContextCompat.getColor(binding.root.context, TenetR.color.deep_100)
            val rewardBackground = ContextCompat.getDrawable(binding.root.context, R.drawable.stars_background_blue_20)

            ImageViewCompat.setImageTintList(iconBackground, ColorStateList.valueOf(color))
            starsContainer.background = rewardBackground

            ImageLoaderWrapper.loadImageInto(task.iconUrl, icon)
        }
    }
}
