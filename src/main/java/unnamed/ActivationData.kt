package unnamed

/**
 * Pairs the user with the promo code taken from a deeplink.
 */
private data class ActivationData(
    val user: User,
    val promoCode: PromoCodeFromDeeplink
)
