/*
 * Six-entry serializable enum, NONE among them, kept intact under code shrinking.
 */
package org.nordatra.paywalls.common.container.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class PaywallProductsType {
    LICENSE,
    PREMIUM,
    MINUTES,
    DOWNGRADE,
    FAMILY,
    NONE
}
