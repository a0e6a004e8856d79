/*
 * Two-value serializable enum, kept intact under code shrinking so its names stay stable.
 */
package org.nordatra.paywalls.common.container.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class AfterSuccessOfferType {
    NONE,
    TO_PREMIUM,
}
