/*
 * Renders one payment-method row and reports taps by the item's index. bind pushes icon, title,
 * style and arrow into the block and remembers the item. The click action set once in init reads
 * that remembered item, so taps are ignored before the first bind or when the listener does not
 * implement OnPayMethodClickListener.
 */
package org.nordatra.billing.configurator.presentation.choosing.list.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import org.nordatra.billing.configurator.databinding.ItemPayMethodBinding
import org.nordatra.billing.configurator.presentation.choosing.list.PayMethodListener
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodItem
import unnamed.IconState
import unnamed.dpToPx

class PayMethodViewHolder private constructor(
    private val binding: ItemPayMethodBinding
) : BasePayMethodVewHolder(binding.root) {

    /**
     * Last bound item; reading it at click time makes a recycled holder report its current row.
     */
    private var currentItem: PayMethodItem? = null

    companion object {
        fun create(parent: ViewGroup): PayMethodViewHolder {
            val binding = ItemPayMethodBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PayMethodViewHolder(binding)
        }
    }

    init {
        binding.payMethodBlock.setClickAction {
            val item = currentItem ?: return@setClickAction
            val listener = this.listener<OnPayMethodClickListener>() ?: return@setClickAction
            listener.onPayMethodClicked(item.index)
        }
    }

    override fun bind(item: PayMethodChoosingItem) {
        // Title items and other types are skipped, leaving the previous content and currentItem in
        // place.
        if (item !is PayMethodItem) return

        with(binding.payMethodBlock) {
            setIconState(
                IconState(
                    iconResource = item.iconRes,
                    url = item.iconUrl,
                    width = 72.dpToPx(),
                    height = 56.dpToPx()
                )
            )
            setTitle(item.text)
            setStyle(item.blockStyle)
            setArrowVisible(item.isArrowVisible)
        }

        currentItem = item
    }

    interface OnPayMethodClickListener : PayMethodListener {
        fun onPayMethodClicked(index: Int)
    }
}
