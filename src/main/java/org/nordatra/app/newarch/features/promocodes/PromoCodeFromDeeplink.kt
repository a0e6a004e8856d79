/*
 * Keeps a parsed promo code together with the deeplink it came from.
 */
package org.nordatra.app.newarch.features.promocodes

import org.nordatra.deeplink.WebDeeplink

data class PromoCodeFromDeeplink(
    val promoCode: PromoCode,

    // needed to get isDeferred
    val deeplink: WebDeeplink
)
