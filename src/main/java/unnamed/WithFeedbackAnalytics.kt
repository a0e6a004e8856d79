package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The paywall with reviews' events (written from its view model's calls; the event names a guess). */
class WithFeedbackAnalytics(private val tracker: AnalyticsTracker) {

    /** [source]: "auto" (the pager's timer) or "swipe". */
    fun trackReviewChanged(
        paywallContext: PaywallContext,
        appSettings: ContainerContext,
        pricesContext: PricesContext,
        previousReviewId: Int,
        reviewId: Int,
        source: String,
    ) = tracker.trackMap(
        "paywall_review_changed",
        params(paywallContext, appSettings) + mapOf("from" to previousReviewId, "to" to reviewId, "source" to source),
    )

    fun trackPlanSelected(plan: String, paywallContext: PaywallContext, appSettings: ContainerContext) =
        tracker.trackMap("paywall_plan_selected", params(paywallContext, appSettings) + ("plan" to plan))

    private fun params(paywallContext: PaywallContext, appSettings: ContainerContext): Map<String, Any?> =
        mapOf("paywall" to paywallContext.paywallType.key, "referrer" to appSettings.referrer)
}
