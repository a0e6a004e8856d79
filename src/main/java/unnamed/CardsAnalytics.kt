package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The card paywall's events (written from its view model's calls; the event names a guess). */
class CardsAnalytics(private val tracker: AnalyticsTracker) {

    /** [period]: "year" or "month"; [plan]: the card, "care" or "care_plus". */
    fun onFunctionsExpanded(period: String, plan: String, paywallContext: PaywallContext, appSettings: ContainerContext) =
        tracker.trackMap("paywall_functions_expanded", params(period, plan, paywallContext, appSettings))

    fun onFunctionsCollapsed(period: String, plan: String, paywallContext: PaywallContext, appSettings: ContainerContext) =
        tracker.trackMap("paywall_functions_collapsed", params(period, plan, paywallContext, appSettings))

    fun onProductSelected(period: String, plan: String, paywallContext: PaywallContext, appSettings: ContainerContext) =
        tracker.trackMap("paywall_product_selected", params(period, plan, paywallContext, appSettings))

    fun onPeriodChanged(period: String, plan: String, paywallContext: PaywallContext, appSettings: ContainerContext) =
        tracker.trackMap("paywall_period_changed", params(period, plan, paywallContext, appSettings))

    private fun params(period: String, plan: String, paywallContext: PaywallContext, appSettings: ContainerContext): Map<String, Any?> =
        mapOf("paywall" to paywallContext.paywallType.key, "referrer" to appSettings.referrer, "period" to period, "plan" to plan)
}
