/*
 * A RecyclerView adapter base that holds BaseTaskItem rows and sends each one to a bind hook
 * chosen by the item's subtype. The view type of a row is the item's own type number, so a
 * subclass's onCreateViewHolder must build holders for the numbers its items carry. The hooks do
 * nothing by default, and subclasses override the ones they need. updateTasks replaces the whole
 * list and redraws every row. ResourceWrapper is injected through Koin for subclasses to use.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.base.utils.ResourceWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseTasksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
	KoinComponent {

	protected val resourceWrapper: ResourceWrapper by inject()
	/**
	 * Owned by the adapter: updateTasks copies the given elements in, so later changes to the
	 * caller's list do not show here.
	 */
	protected val items: MutableList<BaseTaskItem> = arrayListOf()
	override fun getItemCount() = items.size
	override fun getItemViewType(position: Int): Int {
		// The number returned here is what onCreateViewHolder receives as its type.
		return items[position].type
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]

		when (item) {
			is BaseTaskItem.Group -> bindDate(item, holder)
			is BaseTaskItem.Task -> bindTask(item, holder)
			is BaseTaskItem.CompletedTask -> bindCompletedTask(item, holder)
			is BaseTaskItem.Goal -> bindGoal(item, holder)
			is BaseTaskItem.UnApproveTask -> bindUnApproveTask(item, holder)
			// Promo is matched by equality rather than by type, and its row gets no binding.
			BaseTaskItem.Promo -> Unit
		}
	}

	protected open fun bindTask(
		task: BaseTaskItem.Task,
		vh: RecyclerView.ViewHolder
	) {
	}

	protected open fun bindCompletedTask(
		item: BaseTaskItem.CompletedTask,
		vh: RecyclerView.ViewHolder
	) {
	}

	protected open fun bindDate(
		item: BaseTaskItem.Group,
		vh: RecyclerView.ViewHolder
	) {
	}

	protected open fun bindGoal(
		item: BaseTaskItem.Goal,
		vh: RecyclerView.ViewHolder
	) {
	}

	protected open fun bindUnApproveTask(
		item: BaseTaskItem.UnApproveTask,
		vh: RecyclerView.ViewHolder
	) {
	}

	fun updateTasks(tasks: List<BaseTaskItem>) {
		items.clear()
		items.addAll(tasks)
		// Every visible row is rebound and no per-item change animations run, whatever changed.
		notifyDataSetChanged()
	}
}
