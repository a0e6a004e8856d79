/*
 * Records paywall show, close and purchase flags; only the first payment screen flag can be read
 * back.
 */
package org.nordatra.paywalls.starter

interface PaywallsPreferences {
    fun setBuyOnFirstPaywall()

    fun setFirstTariffScreenWasShown()

    fun setCloseFirstPaywall()

    fun setFirstPaymentScreenWasShown()

    fun wasFirstPaymentScreenShown(): Boolean
}
