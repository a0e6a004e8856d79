/*
 * Adapts a universal block layout to an item view holder; create inflates the binding and bind
 * receives cancellation items.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

class UniversalBlockViewHolder private constructor(
    private val binding: UniversalBlockBinding
) : BaseItemViewHolder2(binding.root) {
    override fun bind(item: CancellationItem2) {
        if (item is WarningSeverity) {
        }
    }

    companion object {
        fun create(parent: ViewGroup): UniversalBlockViewHolder {
            // Passing the parent applies the root's layout params, while false leaves attaching
            // the view to the caller.
            return UniversalBlockViewHolder(
                UniversalBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
