/*
 * Tracks which promo banner is currently active for analytics, with a counter that lets callers
 * turn upcoming deactivate calls into no-ops.
 */
package org.nordatra.app.newarch.features.promobanners.adapter

import org.nordatra.app.newarch.model.promobanner.PromoBannerDto

class PromoBannerThroughAnalytics {
    var bannerName: String? = null
        private set
    private var skipDeactivate = 0
    private val autoDeactivateBanners = listOf("limited", "place")

    val isAutoDeactivateBanner get() = bannerName in autoDeactivateBanners

    fun activate(banner: PromoBannerDto) {
        bannerName = banner.bannerName
    }

    fun deactivate() {
        // Each skipDeactivate call absorbs one later deactivate; after two skips, only the third
        // deactivate clears bannerName.
        if (skipDeactivate > 0) {
            skipDeactivate--
        } else {
            bannerName = null
        }
    }

    fun skipDeactivate() {
        skipDeactivate++
    }
    val isActive get() = bannerName != null
}
