/*
 * Holds one item view and copies each bound item's subtitle onto it.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(private val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: CancellationItem.Item) {
        binding.root.setSubtitle(item.subtitle)
    }
}
