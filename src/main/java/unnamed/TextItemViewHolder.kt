/*
 * A list view holder whose root view shows the title of a CancellationDescriptionItem; create
 * inflates its layout without attaching it to the parent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

class TextItemViewHolder private constructor(
    private val binding: TextItemBinding
) : BaseItemViewHolder2(binding.root) {

    override fun bind(item: CancellationItem2) {
        binding.root.apply {
            // Items of any other type leave the text unchanged.
            if (item is CancellationDescriptionItem) {
                text = item.title
            }
        }
    }

    companion object {

        fun create(parent: ViewGroup) =
            TextItemViewHolder(
                TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }
}
