package org.nordatra.paywalls.common.supercontainer.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The prices a Compose paywall showed, for its analytics: the shown prices joined ("1, 2") and the
 * price an upgrade really costs. Written from its callers (the prices delegate saves it in the view
 * model's saved state; the analytics report prices_shown and current_price).
 */
@Parcelize
data class PricesContext(
    val pricesShown: String = "",
    val currentPrice: String? = null,
) : Parcelable
