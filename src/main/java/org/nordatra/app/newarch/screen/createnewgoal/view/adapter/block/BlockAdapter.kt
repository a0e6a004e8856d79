/*
 * Shows BlockUi rows in a RecyclerView and keeps each row's selection in the item's own isSelected
 * flag. setItems copies the caller's items and remembers the first selected one. onBindViewHolder
 * styles each row from its flag and wires a click that runs handleItemClick and then
 * onClickCallback. The items are stored by reference, so the flags flipped here also show in the
 * caller's objects, and getSelectedBlocks reads them back.
 */
package org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView

class BlockAdapter(
    context: Context,
    private val multiSelect: Boolean = false,
    private val onClickCallback: ((BlockUi) -> Unit)? = null
) : RecyclerView.Adapter<BlockAdapter.BlockViewHolder>() {

    /**
     * handleItemClick updates this only in single-select mode, where it is used to clear the
     * previous pick.
     */
    private var selectedBlock: BlockUi? = null
    /**
     * Both colours are resolved once, when the adapter is built, and reused on every bind.
     */
    private val SELECTED_REWARD_TEXT_COLOR = context.resources.getColor(R.color.clear_white)
    private val NOT_SELECTED_REWARD_TEXT_COLOR = context.resources.getColor(R.color.legacy_light_grey_text)

    private val blocks = mutableListOf<BlockUi>()

    class BlockViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.create_new_task_adpter_item, parent, false)
    ) {
        val title: AppTextView = itemView.findViewById<AppTextView>(ru.gdemoideti.parent.R.id.reward)
        val rootView: View = itemView.findViewById<View>(R.id.rootView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        return BlockViewHolder(parent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<BlockUi>) {
        blocks.clear()
        blocks.addAll(items)
        for (block in blocks) {
            if (block.isSelected) {
                selectedBlock = block
                break
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        val item = blocks[position]
        holder.title.setText(item.titleRes)
        if (item.isSelected) {
            holder.rootView.setBackgroundResource(R.drawable.blue_button_background_8_corners)
            holder.title.setTextColor(SELECTED_REWARD_TEXT_COLOR)
        } else {
            holder.rootView.setBackgroundResource(R.drawable.rewards_adapter_item_background_not_selected)
            holder.title.setTextColor(NOT_SELECTED_REWARD_TEXT_COLOR)
        }

        // handleItemClick runs first, so the callback receives the item with isSelected already
        // updated.
        holder.rootView.setOnClickListener {
            handleItemClick(item)
            onClickCallback?.invoke(item)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleItemClick(block: BlockUi) {
        // Multi-select toggles the clicked item. Single-select clears the tracked pick and selects
        // the clicked one, so clicking the current pick leaves it selected.
        if (multiSelect) {
            block.isSelected = !block.isSelected
        } else {
            selectedBlock?.let {
                it.isSelected = false
                selectedBlock = null
            }
            selectedBlock = block
            block.isSelected = true
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return blocks.size
    }

    fun getSelectedBlocks(): List<BlockUi> {
        return blocks.filter { it.isSelected }
    }
}
