/*
 * Reports three moments of the Google Play rating flow to the injected tracker: store page opened,
 * rating confirmed and prompt shown. Each is sent as a parameterless event with its own fixed name
 * and the same two flag values.
 */
package org.nordatra.app.utils.rate.app.google

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.utils.rate.app.RateAppAnalytics
import org.koin.core.component.KoinComponent

class GoogleRateAppAnalytics(private val analytics: AnalyticsTracker) : RateAppAnalytics, KoinComponent {
    override fun onOpenStorePage() {
        analytics.track(AnalyticsEvent.Empty("open_google_play_to_rate_app", true, false))
    }

    override fun onConfirmRateApp() {
        analytics.track(AnalyticsEvent.Empty("confirm_rate_app_in_google_play", true, false))
    }

    override fun onShowRateApp() {
        analytics.track(AnalyticsEvent.Empty("show_rate_app_in_google_play", true, false))
    }
}
