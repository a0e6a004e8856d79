package unnamed

import android.app.Activity

/** Where a paywall activity's store purchase came from: its source, referrer, screen type and product (or period). */
data class PurchaseParams(
    val source: String,
    val ar: String?,
    val type: String?,
    val product: String?,
)

/**
 * What a paywall activity does with a purchase the store made and billing took (StoreInteractor's
 * buy has handed it on): it shows the success screen for the bought product's tier with where it was
 * bought. The screens send their own buy-success event before; the first commit's callers name this
 * call `PurchaseTracker.trackPurchase` and `PurchaseAnalytics.trackPurchase` too, with the success
 * screen's parameters (source, referrer, type, product, from, code), the tier `fromSku` and an
 * optional close callback: [SuccessScreenRouter.showSuccessScreen] under other names.
 */
class PurchaseController(private val successScreen: SuccessScreenRouter) {

    fun handlePurchase(params: PurchaseParams, sku: String, activity: Activity) {
        successScreen.showSuccessScreen(
            SuccessPaymentParams(params.source, params.ar, params.type, params.product),
            PlanTier.fromSku(sku),
            activity,
        )
    }
}
