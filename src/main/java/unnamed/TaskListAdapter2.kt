/*
 * Base RecyclerView adapter over a list of task items. It owns the list, reports each item's type
 * field as its view type, and routes binding to one hook per item subclass. Subclasses must bind
 * progress, reward and count tasks; placeholder and required-points items bind to nothing unless a
 * subclass overrides their hooks.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class TaskListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KoinComponent {
    private val viaService: ViaService by inject()

    protected val tasks = mutableListOf<TaskItem>()

    override fun getItemCount(): Int {
        return tasks.count()
    }

    /**
     * Subclasses that create view holders must handle every type value the items carry.
     */
    override fun getItemViewType(position: Int): Int {
        return tasks[position].type
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list do not
     * reach it. It then refreshes all rows without per-item animations.
     */
    fun replaceTasks(tasks: List<TaskItem>) {
        this.tasks.clear()
        this.tasks.addAll(tasks)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val it = tasks[position]) {
            is TaskItem.Placeholder -> bindOptionalItem(
                item = it,
                vh = holder
            )
            is TaskItem.ProgressTask -> bindTask(
                task = it,
                vh = holder
            )
            is TaskItem.RewardTask -> bindItem(
                item = it,
                vh = holder
            )
            is TaskItem.RequiredPointsTask -> bindSecondaryItem(
                item = it,
                vh = holder
            )
            is TaskItem.CountTask -> bindAuxItem(
                item = it,
                vh = holder
            )
        }
    }

    protected abstract fun bindTask(
        task: TaskItem.ProgressTask,
        vh: RecyclerView.ViewHolder
    )

    protected abstract fun bindItem(
        item: TaskItem.RewardTask,
        vh: RecyclerView.ViewHolder
    )

    protected open fun bindOptionalItem(
        item: TaskItem.Placeholder,
        vh: RecyclerView.ViewHolder
    ) { }

    protected open fun bindSecondaryItem(
        item: TaskItem.RequiredPointsTask,
        vh: RecyclerView.ViewHolder
    ) { }

    protected abstract fun bindAuxItem(
        item: TaskItem.CountTask,
        vh: RecyclerView.ViewHolder
    )
}
