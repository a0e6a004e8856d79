/*
 * Pairs two flags: whether the app and the premium tier are bought.
 */
package unnamed

class AppPurchaseState(
    val isAppBought: Boolean,
    val isPremiumBought: Boolean,
)
