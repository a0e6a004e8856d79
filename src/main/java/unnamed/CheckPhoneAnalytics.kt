package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/** The Megafon screens' events (phone check, phone entry, failure), on the app's event model. */
class CheckPhoneAnalytics(private val tracker: AnalyticsTracker) {

    private fun track(action: String) = tracker.track(AnalyticsEvent.Empty(action))

    private fun track(action: String, source: String) = tracker.track(AnalyticsEvent.String(action, source))

    fun trackScreenShown() = track("megafon_phone_screen_shown")
    fun trackScreenClosed() = track("megafon_phone_screen_closed")
    fun trackNextClicked() = track("megafon_phone_next_click")
    fun trackBackClicked() = track("megafon_phone_back_click")
    fun trackSupportClicked() = track("megafon_phone_support_click")
    fun trackLinkClicked() = track("megafon_phone_link_click")
    fun trackChangeNumberClicked() = track("megafon_phone_change_number_click")
    fun trackSkipped() = track("megafon_phone_skipped")
    fun trackDismissed() = track("megafon_phone_dismissed")

    fun trackScreenShown(source: String) = track("megafon_failure_shown", source)
    fun trackScreenHidden(source: String) = track("megafon_failure_hidden", source)
    fun trackContactUsClick(source: String) = track("megafon_failure_contact_us_click", source)
}
