/*
 * Builds the details paywall fragment for the container and pairs it with a string tag. It picks
 * the year SKU by whether the container is in its first day.
 */
package org.nordatra.paywalls.starter.internal.container.fragments

import org.nordatra.paywalls.details.PaywallDetailsFragment
import org.nordatra.paywalls.details.PaywallDetailsFragmentContext
import org.nordatra.paywalls.starter.PaywallsSkuProvider
import unnamed.PaywallContent
import unnamed.PaywallsContainerState

class PaywallFragmentFactory(
    private val skuProvider: PaywallsSkuProvider,
) {
    /** The paywall fragment of the container's content. */
    fun create(state: PaywallsContainerState, screen: PaywallContent.FragmentScreen): Pair<PaywallDetailsFragment, String> =
        create(screen.referrer, screen.paywallType, screen.dayType)

    fun create(
        referrer: String,
        paywallType: PaywallType,
        containerType: PaywallsContainerType,
    ): Pair<PaywallDetailsFragment, String> {
        return when (paywallType) {
            // DETAILS is the only paywall type, so the when is exhaustive without an else branch;
            // the fragment gets the month SKU unchanged.
            PaywallType.DETAILS -> PaywallDetailsFragment.newInstance(
                PaywallDetailsFragmentContext(
                    monthSku = skuProvider.getMonthSku(),
                    yearSku = if (containerType.isFirstDay) {
                        // FIRST_DAY takes the regular year SKU and SECOND_DAY the second-day year
                        // SKU, so the year offer differs after the first day.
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
