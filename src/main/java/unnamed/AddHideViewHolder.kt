package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Binds the "add widget" button and the "hide" icon.
 * Triggers the provided callbacks when the user taps the button or hide icon.
 */
internal class AddHideViewHolder(
    private val binding: ItemGeoWidgetBinding,
    onAddClick: (() -> Unit)?,
    onHideClick: (() -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A null callback leaves that view without any click listener.
     */
    init {
        onAddClick?.let {
            binding.addWidget.setDebouncedClickListener { onAddClick() }
        }
        onHideClick?.let {
            binding.hide.setDebouncedClickListener { onHideClick() }
        }
    }
}
