/*
 * Supplies tariff card fragments to a ViewPager2, one page per tariff, each built with the shared
 * counter and referrer. Created cards are cached by position so the screen can later fade them,
 * select them or pass them SKU details through this adapter.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.card.TariffCardFirstDayEmergencyFragment
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.billing.domain.external.AppSkuDetails

class ViewPagerAdapterForTariffsFirstDay(
    fragmentActivity: FragmentActivity,
    private val tariffItems: List<Tariff>,
    private val counter: Int,
    private val referrer: String
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Holds only cards that have already been created; positions not yet built are absent from the
     * map.
     */
    private val listCards: MutableMap<Int, TariffCardFirstDayEmergencyFragment> = mutableMapOf()

    override fun createFragment(position: Int): Fragment {
        // Reuses the cached card for a position, so each position builds its fragment at most once
        // per adapter.
        return listCards.getOrPut(position) {
            TariffCardFirstDayEmergencyFragment.newInstance(
                tariff = tariffItems[position],
                counter = counter,
                position = position,
                referrer = referrer
            )
        }.also {
            listCards[position] = it
        }
    }

    override fun getItemCount(): Int = tariffItems.size

    fun setAlpha(position: Int, alpha: Float) {
        listCards[position]?.setAlpha(alpha)
    }

    fun select(position: Int) {
        listCards[position]?.onSelect()
    }

    /**
     * Only cached positions receive the details, so a card created after this call gets none from
     * it.
     */
    fun loadSkuDetails(skuDetails: List<AppSkuDetails>) {
        for (i in 0 until itemCount) {
            listCards[i]?.loadedSku(skuDetails)
        }
    }
}
