/*
 * Binds the add-more row so each tap on its button runs the callback given at construction.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class AddMoreViewHolder(
    private val binding: ItemAddMoreBinding,
    private val onAddMoreClick: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SafeZoneState.AddMoreState) {
        binding.addMoreButton.setOnClickListener {
            onAddMoreClick()
        }
    }
}
