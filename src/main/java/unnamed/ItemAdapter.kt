/*
 * Shows ItemModel rows in a RecyclerView, using ItemDiffCallback to compute list changes.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class ItemAdapter : ListAdapter<ItemModel, ItemViewHolder>(ItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing false for attachToParent is required because RecyclerView attaches the item view
        // itself.
        val binding = ItemBinding.inflate(parent.layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
