package org.nordatra.paywalls.common.output

/** What a paywall inside the paywalls' container reports to it. */
interface PaywallsModuleOutput {
    fun onCloseClicked()

    /** The product the user chose to buy, and whether it is the year's. */
    fun onBuyClicked(sku: String, isYear: Boolean)

    fun onViewCreated()

    fun onDismissed()
}
