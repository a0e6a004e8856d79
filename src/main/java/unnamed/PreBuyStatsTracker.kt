/*
 * Logs pre-purchase analytics events, adding the usage statistics and chosen duration read from
 * DurationSelector at the moment of the call. trackEvent reports whether statistics exist, with
 * their totals, while trackPreBuyScreen labels the screen "real" or "fake" and attaches
 * per-category hours.
 */
package unnamed

import java.util.Locale
import org.nordatra.analytics.domain.AnalyticsTracker

class PreBuyStatsTracker(
    private val tracker: AnalyticsTracker,
    private val interactor: DurationSelector
) {

    fun trackEvent(action: String) {
        tracker.logEvent(action,
            buildMap<String, Any> {
                val stats = interactor.state
                if (stats != null) {
                    this["has_app_stat_data"] = true
                    this["time_in_apps"] = stats.totalTimeHours
                } else {
                    this["has_app_stat_data"] = false
                }
                // The expected time key is only added when a duration has been selected.
                interactor.selected?.let { this["expected_time_in_apps"] = it.analyticsValue }
            }, true, true)
    }

    fun trackSimpleEvent(action: String) {
        tracker.logEvent(action, true, true)
    }

    fun trackPreBuyScreen() {
        tracker.logEvent(
            action = "pre_buy_screen_app_stat",
            properties = buildMap<String, Any> {
                val stats = interactor.state
                val selectedTime = interactor.selected?.hours

                // Statistics count as "fake" if any input is missing or usage is low, e.g. 1.5
                // total hours (below 2), or 3 hours against a selected 5.
                if (stats == null || selectedTime == null || stats.totalTimeHours < 2 || stats.totalTimeHours < selectedTime) {
                    this["type"] = "fake"
                } else {
                    // Only the first category of each type is used, and a missing one formats as
                    // "0".
                    val social = stats.categories.firstOrNull { it.type == StatisticsInfo.CategoryType.SOCIAL }
                    val video = stats.categories.firstOrNull { it.type == StatisticsInfo.CategoryType.VIDEO }
                    val games = stats.categories.firstOrNull { it.type == StatisticsInfo.CategoryType.GAMES }
                    this["type"] = "real"
                    this["time_in_apps"] = stats.totalTimeHours
                    this["time_in_social"] = formatTime(social)
                    this["time_in_video"] = formatTime(video)
                    this["time_in_games"] = formatTime(games)
                }

            }, true, true
        )
    }


    /**
     * Formats hours to one decimal in the device locale, then trims a zero fraction, e.g. 2.0
     * becomes "2.0" and then "2", while 1.25 gives "1.3".
     */
    private fun formatTime(stats: StatisticsInfo.Category?): String {
        return stats?.hours?.let { String.format(Locale.getDefault(), "%.1f", it) }
            ?.trimZeros()
            ?: "0"
    }

    // Drops a trailing ".0" / ".00" fraction, keeping whatever follows it
    private fun String.trimZeros(): String {
        // The comma alternative covers locales that format decimals with a comma, so "3,0" also
        // becomes "3".
        return replace("([.,]00|[.,]0)($|\\D+)".toRegex(), "$2")
            .trim()
    }
}
