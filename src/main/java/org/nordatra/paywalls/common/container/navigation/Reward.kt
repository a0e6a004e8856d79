/*
 * Navigation argument that can be serialized and parcelled, carrying one of two modes and one of
 * two month types to the screen it opens.
 */
package org.nordatra.paywalls.common.container.navigation

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import unnamed.NavigationArgs

@Serializable
@Parcelize
internal class Reward(
    val mode: Mode,
    val monthType: MonthType,
) : NavigationArgs {

    @Keep
    @Serializable
    enum class Mode {
        CARE,
        CARE_PLUS,
    }

    @Keep
    @Serializable
    enum class MonthType {
        FIRST,
        THIRD,
    }
}
