package org.nordatra.paywalls.starter.internal.container.fragments

import org.nordatra.paywalls.details.PaywallDetailsFragment
import org.nordatra.paywalls.details.PaywallDetailsFragmentContext
import org.nordatra.paywalls.starter.PaywallsSkuProvider

/**
 * Builds the paywall fragment and a tag string to go with it.
 */
class PaywallFragmentFactory(
    private val skuProvider: PaywallsSkuProvider,
) {
    fun create(
        referrer: String,
        paywallType: PaywallType,
        containerType: PaywallsContainerType,
    ): Pair<PaywallDetailsFragment, String> {
        // The `when` has no else branch, so each new PaywallType fails to compile until it gets a
        // branch here.
        return when (paywallType) {
            PaywallType.DETAILS -> PaywallDetailsFragment.newInstance(
                PaywallDetailsFragmentContext(
                    monthSku = skuProvider.getMonthSku(),
                    yearSku = if (containerType.isFirstDay) {
                        skuProvider.getYearSku()
                    } else {
                        skuProvider.getYearSecondDaySku()
                    },
                    isFirstDay = containerType.isFirstDay,
                    referrer = referrer,
                    type = containerType.analyticsValue,
                )
            ) to "PaywallDetailsFragment"
        }
    }
}
