/*
 * Navigation contract for paywall and purchase flows: opening paywalls, web or in-app purchases,
 * the store and a success screen, plus back, close and finish actions.
 */
package unnamed

interface PaywallRouter {
    fun openPaywall(mode: PaywallMode, referrer: String)
    fun closeAll()
    fun goBack()
    fun finishFlow()
    fun openWebPurchase(url: String, sku: String, referrer: String, source: String, type: String, from: String?, isEmbedded: Boolean)
    fun openStore()
    /**
     * The purchase result comes back through the callback instead of as a return value.
     */
    fun openPurchase(isEmbedded: Boolean, parameters: PurchaseRequest, callback: (PurchaseResult) -> Unit)
    fun showSuccessScreen(params: CareSuccessParams, screenType: PurchaseSourceArgs)
    fun dismiss()
}
