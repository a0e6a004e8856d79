package unnamed

/**
 * Shift value of the baseline.
 *
 * This is a multiplier to shift from the original baseline to superscript/subscript.
 * Superscript value uses positive value, and subscript value uses negative value.
 *
 */
@r76
@JvmInline
value class BaselineShift(val multiplier: Float) {
    /**
     * The presets mirror each other at plus and minus 0.5, so a custom multiplier of 1.0 shifts
     * twice as far as Superscript.
     */
    companion object {
        /**
         * Superscript shift
         */
        val Superscript: BaselineShift = BaselineShift(0.5f)

        /**
         * Subscript shift
         */
        val Subscript: BaselineShift = BaselineShift(-0.5f)

        /**
         * Zero shift (No shift).
         */
        val None: BaselineShift = BaselineShift(0f)
    }
}
