package org.nordatra.app.utils.rate.app.huawei

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.utils.rate.app.RateAppAnalytics
import org.koin.core.component.KoinComponent

/**
 * Each rate-app step is tracked as a parameterless event; event names refer to the app gallery.
 */
class HuaweiRateAppAnalytics(
    private val analytics: AnalyticsTracker
) : RateAppAnalytics, KoinComponent {

    override fun onOpenStorePage() {
        analytics.track(AnalyticsEvent.Empty("open_app_gallery_to_rate_app"))
    }

    override fun onConfirmRateApp() {
        analytics.track(AnalyticsEvent.Empty("confirm_rate_app_in_app_gallery"))
    }

    override fun onShowRateApp() {
        analytics.track(AnalyticsEvent.Empty("show_rate_app_in_app_gallery"))
    }
}
