/*
 * Supplies slides to a ViewPager2 as one fragment per page, hosted by the given fragment.
 */
package org.nordatra.paywalls.details.slide

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

class PaywallDetailsSlideAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private val items = mutableListOf<PaywallDetailsSlide>()

    /**
     * The diff is computed before clear() because the callback holds a reference to this.items,
     * which the next lines empty and refill. The moves, inserts and removals are then dispatched,
     * so only the affected pages change.
     */
    fun setItems(items: List<PaywallDetailsSlide>) {
        val result = DiffUtil.calculateDiff(PaywallDetailsDiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each page gets a new fragment built from the slide at that position.
     */
    override fun createFragment(position: Int): PaywallDetailsSlideFragment {
        return PaywallDetailsSlideFragment.newInstance(items[position])
    }
}
