/*
 * Binds a cancellation item to a list row by copying its state onto the root view and reporting
 * debounced clicks with the item.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class AppsGroupViewHolder(
    private val binding: AppsGroupBinding,
    private val onClicked: ((AppUsage.CancellationItem) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: AppUsage.CancellationItem) {
        with(binding) {
            root.state = item.state
            root.setDebouncedClickListener {
                // A null callback makes clicks do nothing.
                onClicked?.invoke(item)
            }
        }
    }
}
