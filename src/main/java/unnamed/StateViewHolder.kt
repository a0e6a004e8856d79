/*
 * Binds a cancellation list item by passing its state to the binding's root view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class StateViewHolder(private val binding: StateItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CancellationItem.Item) {
        binding.root.setState(item.state)
    }
}
