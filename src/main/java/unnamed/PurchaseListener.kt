package unnamed

/**
 * Callback invoked with one AppPurchase per onPurchase call.
 */
interface PurchaseListener {
    fun onPurchase(appPurchase: AppPurchase)
}
