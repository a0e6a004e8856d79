/*
 * Shows Task objects as RecommendedTaskCard views built in code, one card per item; updateTasks
 * replaces the whole list and redraws it, and a tap on a card passes its Task to listener.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.childtasksandgoals.view.RecommendedTaskCard

class RecommendedTasksAdapter(private val listener: (Task) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<Task>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TaskViewHolder(
            RecommendedTaskCard(
                parent.context
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TaskViewHolder).bind(items[position])
        holder.itemView.setOnClickListener { listener(items[position]) }
    }

    /**
     * The view type is the hashCode of taskType; onCreateViewHolder ignores it, so it only keeps
     * recycled cards pooled among rows with the same taskType.
     */
    override fun getItemViewType(position: Int) = items[position].taskType.hashCode()

    fun updateTasks(tasks: List<Task>) {
        items.clear()
        items.addAll(tasks)
        notifyDataSetChanged()
    }

    private class TaskViewHolder(val card: RecommendedTaskCard) : RecyclerView.ViewHolder(card) {
        fun bind(item: Task) {
            card.bind(item)
        }
    }
}
