/*
 * RecyclerView adapter for SelectableItem rows that supports either single or multiple selection.
 * setItems copies the list and records the first preselected item. A click toggles selection,
 * redraws every row and then passes the item to the optional callback. Selection state lives in
 * each item's isSelected flag, while selectedItem tracks the current choice in single-select mode.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.tenetds.R as TenetdsR
import org.nordatra.uikit.components.AppTextView

class TaskSelectAdapter(
    context: Context,
    private val multiSelect: Boolean,
    private val onClickCallback: ((SelectableItem) -> Unit)?
) : RecyclerView.Adapter<TaskSelectAdapter.TaskViewHolder>() {

    /**
     * Used to clear the previous choice in single-select mode; multi-select never reads it.
     */
    private var selectedItem: SelectableItem? = null
    private val items = mutableListOf<SelectableItem>()
    private val selectedColor = context.resources.getColor(TenetdsR.color.deep_001)
    private val unselectedColor = context.resources.getColor(TenetdsR.color.deep_400)

    fun setItems(items: List<SelectableItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Records only the first item already marked as selected.
        for (rewardItem in this.items) {
            if (rewardItem.isSelected) {
                selectedItem = rewardItem
                break
            }
        }
        notifyDataSetChanged()
    }

    private fun toggleSelection(item: SelectableItem) {
        // Multi-select flips the clicked item's flag. Single-select clears the previous choice and
        // then selects the clicked item, so clicking the selected item again keeps it selected.
        if (multiSelect) {
            item.isSelected = !item.isSelected
        } else {
            selectedItem?.let {
                it.isSelected = false
                selectedItem = null
            }
            selectedItem = item
            item.isSelected = true
        }
        // Every row is rebound because single-select can change two rows at once.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val getItem = items[position]
        holder.rewardView.text = getItem.text
        if (getItem.isSelected) {
            holder.rootView.setBackgroundResource(R.drawable.blue_button_background_8_corners)
            holder.rewardView.setTextColor(selectedColor)
        } else {
            holder.rootView.setBackgroundResource(R.drawable.rewards_adapter_item_background_not_selected)
            holder.rewardView.setTextColor(unselectedColor)
        }
        // The listener captures this position's item, so binding a recycled view replaces it.
        holder.rootView.setOnClickListener { onItemClick(getItem, it) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder = TaskViewHolder(parent)

    /**
     * Selection is updated before the callback runs, so the callback sees the new isSelected
     * value.
     */
    private fun onItemClick(item: SelectableItem, view: View) {
        toggleSelection(item)
        onClickCallback?.invoke(item)
    }

    /**
     * Works in both modes because it reads each item's flag rather than selectedItem.
     */
    fun getSelectedItems(): List<SelectableItem> = this.items.filter { it.isSelected }

    class TaskViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.create_new_task_adpter_item, parent, false)) {
        val rewardView: AppTextView = itemView.findViewById(R.id.reward)
        val rootView: View = itemView.findViewById(R.id.rootView)
    }
}
