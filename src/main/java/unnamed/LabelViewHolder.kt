/*
 * View holder that inflates the label layout and shows a cancellation item's title, built only
 * through create.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

class LabelViewHolder private constructor(private val binding: LabelBinding) :
    BaseItemViewHolder(binding.root) {
    override fun bind(item: CancellationItem) {
        // Items of any other CancellationItem type leave whatever text the label already had,
        // which matters when holders are recycled.
        if (item is CancellationFunctionItem) {
            binding.label.text = item.title
        }
    }
    companion object {
        fun create(parent: ViewGroup): LabelViewHolder {
            val binding = LabelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return LabelViewHolder(binding)
        }
    }
}
