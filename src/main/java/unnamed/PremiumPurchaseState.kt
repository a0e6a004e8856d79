/*
 * Declares the premium offer type plus premium status, dismiss and restore actions.
 */
package unnamed

interface PremiumPurchaseState {

    enum class PremiumOfferType {
        DEFAULT,
        UPGRADE_TO_PREMIUM,
        FOREVER_LICENSE
    }

    fun getOfferType(): PremiumOfferType
    fun dismiss()
    fun isPremium(): Boolean
    fun restore()
}
