/*
 * Pairs a user with the promo code to activate for them.
 */
package org.nordatra.app.newarch.features.promocodes

import org.nordatra.auth.User

data class ActivationData(
    val user: User,
    val promoCode: PromoCode
)
