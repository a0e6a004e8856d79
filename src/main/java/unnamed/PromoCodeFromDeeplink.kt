/*
 * Pairs a promo code with the web deep link it came from, as an internal value type with
 * data-class equality.
 */
package unnamed

internal data class PromoCodeFromDeeplink(
    val promoCode: PromoCode,
    val deeplink: WebDeeplink
)
