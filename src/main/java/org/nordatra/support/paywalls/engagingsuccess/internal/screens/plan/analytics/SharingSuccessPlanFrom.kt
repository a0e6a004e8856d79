/*
 * Pairs each way of leaving the success screen with the string key it carries.
 */
package org.nordatra.support.paywalls.engagingsuccess.internal.screens.plan.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal enum class SharingSuccessPlanFrom(val key: String) {
    SHARE("success_screen_click"),
    SKIP("success_screen_skip")
}
