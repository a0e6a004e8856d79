/*
 * Implements MigrationAnalytics by sending one parameterless AnalyticsEvent.Empty with a fixed
 * name to the tracker for each migration action. No method keeps state, so calls can come in any
 * order, and changing a string literal changes the recorded event name.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

internal class MigrationAnalytics2(private val analytics: AnalyticsTracker) : MigrationAnalytics {

    override fun logGmdRequested() {
        analytics.track(AnalyticsEvent.Empty("migration_gmd_requested"))
    }

    override fun logScreenLocked() {
        analytics.track(AnalyticsEvent.Empty("screen_migration_locked"))
    }

    override fun logGmdReceived() {
        analytics.track(AnalyticsEvent.Empty("migration_gmd_received"))
    }

    override fun logScreenClick() {
        analytics.track(AnalyticsEvent.Empty("screen_migration_click"))
    }

    override fun logBannerClick() {
        analytics.track(AnalyticsEvent.Empty("screen_migration_banner_click"))
    }

    override fun logScreenOpen() {
        analytics.track(AnalyticsEvent.Empty("screen_migration_open"))
    }

    override fun logScreenDelete() {
        analytics.track(AnalyticsEvent.Empty("screen_migration_delete"))
    }
}
