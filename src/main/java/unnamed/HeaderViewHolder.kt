package unnamed

import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(private val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SafeZoneState.Header) {
        binding.headerText.text = item.text
    }
}
