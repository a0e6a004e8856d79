package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the promotions know of the parent: how long the first offer runs, when the parent's first
 * child registered, which purchases are made and whether the promo shows.
 */
interface PromoInfoProvider {
    fun offerDurationMs(): Long
    fun getUserRegistrationMs(callback: (Long) -> Unit)
    fun isNewOrderPromoEnabled(): Boolean
    fun isAppPurchased(): Boolean
    fun getPromoVisibility(): MutableStateFlow<Boolean>
    fun isPremiumPurchased(): Boolean
}
