/*
 * Tells DiffUtil two items match when they share a class and item id; contents match when the
 * items are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<ItemModel>() {
    override fun areItemsTheSame(oldItem: ItemModel, newItem: ItemModel): Boolean {
        return oldItem.javaClass == newItem.javaClass && oldItem.itemId() == newItem.itemId()
    }

    override fun areContentsTheSame(oldItem: ItemModel, newItem: ItemModel): Boolean {
        return oldItem == newItem
    }
}
