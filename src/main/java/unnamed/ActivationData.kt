/*
 * Pairs a signed-in user with the promo code taken from a deeplink.
 */
package unnamed

import org.nordatra.auth.User

internal data class ActivationData(
    val user: User,
    val promoCode: PromoCodeFromDeeplink
)
