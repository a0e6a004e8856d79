/*
 * Shows a title row. It is built only through create, which inflates without attaching to the
 * parent, as RecyclerView expects.
 */
package org.nordatra.billing.configurator.presentation.choosing.list.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import org.nordatra.billing.configurator.databinding.ItemPayMethodTitleBinding
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem

class PayMethodTitleViewHolder private constructor(
    binding: ItemPayMethodTitleBinding
) : BasePayMethodVewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): PayMethodTitleViewHolder {
            val binding = ItemPayMethodTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PayMethodTitleViewHolder(binding)
        }
    }

    /**
     * Left empty, so the row ignores the item it is given.
     */
    override fun bind(item: PayMethodChoosingItem) {
    }
}
