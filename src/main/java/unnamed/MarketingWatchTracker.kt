package unnamed

/** Whether the parent came from the marketing watch campaign (its deeplink or AppsFlyer's conversion confirmed it). */
class MarketingWatchTracker(private val prefs: MarketingWatchPrefs) {
    fun isMarketingWatch(): Boolean = prefs.isMarketingWatchConfirm
}
