/*
 * Tells DiffUtil how two slide lists differ, so adapter updates are applied item by item instead
 * of refreshing the whole list.
 */
package org.nordatra.paywalls.details.slide

import androidx.recyclerview.widget.DiffUtil

class PaywallDetailsDiffCallback(
    private val oldList : List<PaywallDetailsSlide>,
    private val newList : List<PaywallDetailsSlide>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Enum constants are singletons, so reference equality identifies a slide; GEO at old
        // index 0 and new index 2 counts as a move.
        return oldList[oldItemPosition] === newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Slides hold only vals, so any item matched above also counts as unchanged.
        return oldList[oldItemPosition] === newList[newItemPosition]
    }
}
