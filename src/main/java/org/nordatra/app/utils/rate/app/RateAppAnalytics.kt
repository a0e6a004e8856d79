package org.nordatra.app.utils.rate.app

/** The rate-app dialog's and store page's events, per store. */
interface RateAppAnalytics {
    fun onOpenStorePage()
    fun onConfirmRateApp()
    fun onShowRateApp()
}
