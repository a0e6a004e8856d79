/*
 * Feeds ViewPager2 one card fragment per tariff and keeps each created fragment by position, so
 * the alpha, selection and SKU-detail calls can reach cards already built; positions whose
 * fragment was never created are skipped silently.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.card.TariffCardSecondDayPaywallWithEmergencyFragment
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.billing.domain.external.AppSkuDetails

class ViewPagerAdapterForSecondDay(
    fragmentActivity: FragmentActivity,
    private val tariffItems: List<Tariff>,
    private val counter: Int,
    private val referrer: String
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Filled only by createFragment and never cleared, so a position always maps to its first
     * fragment.
     */
    private val listCards = mutableMapOf<Int, TariffCardSecondDayPaywallWithEmergencyFragment>()

    override fun getItemCount(): Int = tariffItems.size

    override fun createFragment(position: Int): Fragment =
        listCards[position] ?: run {
            val fragment = TariffCardSecondDayPaywallWithEmergencyFragment.newInstance(tariffItems[position], position, counter, referrer)
            listCards[position] = fragment
            return@run fragment
        }

    fun setAlpha(position: Int, alpha: Float) {
        listCards[position]?.setAlpha(alpha)
    }

    fun select(selectedItem: Int) {
        listCards[selectedItem]?.onSelect()
    }

    fun loadSkuDetails(skuDetails: List<AppSkuDetails>) {
        // Cards created after this call do not receive these details.
        for (index in 0 until itemCount) {
            listCards[index]?.loadedSku(skuDetails)
        }
    }
}
