package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/** Steps of the move from the global app that analytics records. */
interface MigrationAnalytics {
    fun onGetToken()
    fun onTokenFound()
    fun trackClick()
}

class MigrationAnalyticsImpl(private val tracker: AnalyticsTracker) : MigrationAnalytics {

    override fun onGetToken() = tracker.track(AnalyticsEvent.Empty("global_to_ru_get_token"))

    override fun onTokenFound() = tracker.track(AnalyticsEvent.Empty("global_to_ru_token_found"))
    override fun trackClick() = tracker.track(AnalyticsEvent.Empty("screen_migration_banner_click"))
}
