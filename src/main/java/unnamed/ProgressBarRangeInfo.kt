/*
 * Describes a progress value inside a float range with an optional step count, comparing and
 * hashing by all three fields.
 */
package unnamed

class ProgressBarRangeInfo(
    val current: Float,
    val range: ClosedFloatingPointRange<Float>,
    val steps: Int = 0
) {
    companion object {
        /**
         * Zero current, the single-point range 0f..0f and zero steps.
         */
        val Indeterminate: ProgressBarRangeInfo = ProgressBarRangeInfo(0f, 0f..0f, 0)
    }

    init {
        // Only NaN is rejected, and current is not checked against range, so 5f with 0f..1f is
        // accepted.
        require(!current.isNaN()) { "current must not be NaN" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressBarRangeInfo) return false

        if (current != other.current) return false
        if (range != other.range) return false
        if (steps != other.steps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = 31 * result + range.hashCode()
        result = 31 * result + steps
        return result
    }

    override fun toString(): String {
        return "ProgressBarRangeInfo(current=$current, range=$range, steps=$steps)"
    }
}
