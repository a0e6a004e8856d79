/*
 * Immutable holder of paywall analytics values; withUpgradeAfterSuccessOffer defaults to true, the
 * others to null or false.
 */
package unnamed

class PaywallAnalyticsParams(
        val productAnalyticsType: BillingPeriod,
        val source: String? = null,
        val plan: String? = null,
        val tab: String? = null,
        val withIntroductoryOffer: Boolean = false,
        val withUpgradeAfterSuccessOffer: Boolean = true,
        val reviewSeen: Int? = null,
        val review: Int? = null
)
