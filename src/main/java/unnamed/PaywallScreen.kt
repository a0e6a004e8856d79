/*
 * Declares the operations a paywall screen implementation provides: setting it up, reporting
 * loaded prices, starting a purchase or a restore, showing a close result, and telling whether it
 * is shown. Every method except isShown takes a PaywallContext, and all but initScreen and isShown
 * also take a PricesContext.
 */
package unnamed

interface PaywallScreen {

    fun openProductPurchase(
        paywallContext: PaywallContext,
        productType: ProductType,
        productAnalyticsType: BillingPeriod,
        pricesContext: PricesContext
    )

    /**
     * closeContext defaults to null, so callers can start a restore without passing one.
     */
    fun startRestoreSubscription(
        paywallContext: PaywallContext,
        pricesContext: PricesContext,
        closeContext: CloseContext? = null,
    )

    fun initScreen(
        paywallContext: PaywallContext,
        statusBarToLight: Boolean,
        scope: kotlinx.coroutines.CoroutineScope?,
        newSkuForUpgrade: String? = null
    )

    fun isShown(): Boolean

    fun trackPricesLoaded(
        paywallContext: PaywallContext,
        pricesContext: PricesContext,
        price: String? = null
    )

    fun startPurchase(
        paywallContext: PaywallContext,
        productType: ProductType,
        purchaseContext: PaywallAnalyticsParams,
        pricesContext: PricesContext,
        chargeOption: ChargeOptionSource? = null
    )

    /**
     * closeAction is nullable, so a result can be shown with no callback to run afterwards.
     */
    fun showResult(
        paywallContext: PaywallContext,
        result: CloseResult,
        pricesContext: PricesContext,
        closeContext: CloseContext?,
        closeAction: (() -> Unit)?
    )
}
