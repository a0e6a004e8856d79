/*
 * Lists task history by day: each row shows a formatted date and a nested list of that day's
 * tasks. Each row holder creates its own InnerTaskAdapter and sets up its inner RecyclerView once.
 * Binding a row then only swaps the date text and the inner task list.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.TasksHistory
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.TasksItemDecoration

class TasksHistoryAdapter() : RecyclerView.Adapter<TasksHistoryAdapter.TasksHistoryViewHolder>() {

    inner class TasksHistoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.date_text_view)
        private val adapter = InnerTaskAdapter()

        init {
            val recyclerView: RecyclerView = view.findViewById(R.id.inner_recycler_view)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            recyclerView.addItemDecoration(TasksItemDecoration())
        }

        fun bind(item: TasksHistory) {
            // LocalDate.parse needs the date in ISO-8601 form (yyyy-MM-dd). The pattern then gives
            // a two-digit day and the full month name in the default locale.
            val date = LocalDate.parse(item.date)
            val formatter = DateTimeFormatter.ofPattern("dd MMMM")
            this.date.text = formatter.format(date)
            adapter.setTasks(item.tasks)
        }
    }

    private var items: List<TasksHistory> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tasks_history, parent, false)
        return TasksHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: TasksHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the day list by reference and redraws every row, which also rebinds each visible
     * inner list.
     */
    fun setTasksHistory(tasksHistory: List<TasksHistory>) {
        items = tasksHistory
        notifyDataSetChanged()
    }
}
