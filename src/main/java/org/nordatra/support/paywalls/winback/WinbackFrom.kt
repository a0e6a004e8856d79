package org.nordatra.support.paywalls.winback

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a value changes its serialized form.
 */
@Serializable
@Keep
enum class WinbackFrom {
    DURING_FLOW,

    /** Из флоу после закрытия крестиком */
    CLOSED_FLOW_WITH_CROSS,

    /** Из флоу после закрытия системной кнопкой */
    CLOSED_FLOW_WITH_SYSTEM,

    CLOSED_APP,

    FROM_APP,
}
