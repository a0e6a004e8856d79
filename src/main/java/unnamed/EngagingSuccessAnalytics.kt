package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The engaging success screen's events (written from its view model's calls; the event names a guess). */
class EngagingSuccessAnalytics(private val tracker: AnalyticsTracker) {

    fun trackScreenShown(plan: String, planInfo: PaywallContext, analyticsData: ContainerContext) =
        tracker.trackMap("engaging_success_screen_shown", params(plan, planInfo, analyticsData))

    fun trackMoreClick(plan: String, planInfo: PaywallContext, analyticsData: ContainerContext) =
        tracker.trackMap("engaging_success_more_click", params(plan, planInfo, analyticsData))

    /** [source]: "button" or "system" (the back). */
    fun trackClose(source: String, plan: String, planInfo: PaywallContext, analyticsData: ContainerContext) =
        tracker.trackMap("engaging_success_close", params(plan, planInfo, analyticsData) + ("source" to source))

    private fun params(plan: String, planInfo: PaywallContext, analyticsData: ContainerContext): Map<String, Any?> =
        mapOf("plan" to plan, "paywall" to planInfo.paywallType.key, "referrer" to analyticsData.referrer)
}
