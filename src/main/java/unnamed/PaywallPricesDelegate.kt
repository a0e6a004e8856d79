package unnamed

/** The Compose paywalls' name for the prices they showed. */
typealias PricesContext = org.nordatra.paywalls.common.supercontainer.analytics.PricesContext

/**
 * A paywall view model's prices: what its screen loaded is kept for the analytics and, once the
 * prices loaded, the restore of an earlier purchase starts (PricesDelegates).
 */
interface PaywallPricesDelegate {
    fun onPricesLoaded(isLoaded: Boolean, prices: List<String>, realUpgradePrice: String? = null)

    fun get(): PricesContext
}
