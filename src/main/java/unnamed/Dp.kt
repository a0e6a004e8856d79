/*
 * Wraps a Float as a Dp that compares by its raw value, with NaN standing for unspecified.
 */
package unnamed

import androidx.compose.runtime.Immutable

@Immutable
@kotlin.jvm.JvmInline
value class Dp internal constructor(
    val value: Float
) : Comparable<Dp> {
    /**
     * Float.compareTo ranks NaN above every other value, so Unspecified compares greater than even
     * Infinite.
     */
    override operator fun compareTo(other: Dp): Int = value.compareTo(other.value)

    companion object {
        val Zero = Dp(0f)
        val Infinite = Dp(Float.POSITIVE_INFINITY)
        val Unspecified = Dp(Float.NaN)
    }

    override fun toString(): String {
        if (!value.isNaN()) return "$value.dp"
        return "Dp.Unspecified"
    }
}
