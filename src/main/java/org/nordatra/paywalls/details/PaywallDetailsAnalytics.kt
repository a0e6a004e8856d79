package org.nordatra.paywalls.details

/** The details paywall's slide changes, by the user or by the automatic scroll. */
interface PaywallDetailsAnalytics {
    fun trackDetailsSlideSelected(referer: String, type: String, from: String, to: String)

    fun trackDetailsSlideAutoSelected(referer: String, type: String, from: String, to: String)
}
