/*
 * Contract with one no-argument call, deactivate(), for turning off a promo banner.
 */
package org.nordatra.signal.parent

interface PromoBannerThroughAnalyticsDeactivator {
    fun deactivate()
}
