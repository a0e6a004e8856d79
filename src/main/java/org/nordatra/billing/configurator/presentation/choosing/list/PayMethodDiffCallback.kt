/*
 * Tells DiffUtil how two pay method row lists relate. Any title row matches any other title row.
 * Pay rows match by text and count as unchanged only when they are equal. Rows of different kinds
 * never match.
 */
package org.nordatra.billing.configurator.presentation.choosing.list

import androidx.recyclerview.widget.DiffUtil

import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodItem
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodTitleItem

internal class PayMethodDiffCallback(
    private val oldList: List<PayMethodChoosingItem>,
    private val newList: List<PayMethodChoosingItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is PayMethodTitleItem && newItem is PayMethodTitleItem -> true
            // Two different methods that show the same text are treated as one row that moved or
            // changed, not as a removal plus an insertion.
            oldItem is PayMethodItem && newItem is PayMethodItem -> oldItem.text == newItem.text
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is PayMethodTitleItem && newItem is PayMethodTitleItem -> true
            // Contents are compared with the item's equals, so any field that equals takes into
            // account can mark a row as changed.
            oldItem is PayMethodItem && newItem is PayMethodItem -> oldItem == newItem
            else -> false
        }
    }

    /**
     * A non-null payload lets the default item animator reuse the existing holder for a change
     * instead of cross-fading two holders. The adapter still rebinds fully, since it overrides
     * only the two-argument onBindViewHolder.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = Any()
}
