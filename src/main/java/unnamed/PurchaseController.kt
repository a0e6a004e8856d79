package unnamed

import android.app.Activity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/** Where a paywall activity's store purchase came from: its source, referrer, screen type and product (or period). */
data class PurchaseParams(
    val source: String,
    val ar: String?,
    val type: String?,
    val product: String?,
)

/**
 * What a paywall activity does with a purchase the store made and billing took (StoreInteractor's
 * buy has handed it on): it reports the bought product with where it was bought.
 */
class PurchaseController(private val analytics: AnalyticsTracker) {

    fun handlePurchase(params: PurchaseParams, sku: String, activity: Activity) {
        val data = mutableMapOf<String, Any?>("source" to params.source, "sku" to sku, "screen" to activity.javaClass.simpleName)
        params.ar?.let { data["ar"] = it }
        params.type?.let { data["type"] = it }
        params.product?.let { data["product"] = it }
        analytics.track(AnalyticsEvent.Map("buy_screen_buy_success", data, false, true))
    }
}
