package unnamed

import kotlin.math.sign

@JvmInline
internal value class PackedValue(val packedValue: Long) {

    // The upper 32 bits hold the float value
    fun unpackHigh(): Float = Float.fromBits((packedValue shr 32).toInt())

    // The lower 32 bits hold the flag
    fun hasLowBits(): Boolean = (packedValue and 0xffffffffL).toInt() != 0

    /**
     * Entries with nonzero low bits sort first. Otherwise the floats decide, for example 2.5 vs
     * 1.0 gives 1.
     */
    fun comparePacked(other: PackedValue): Int {
        val lhsHasPixels = hasLowBits()
        val rhsHasPixels = other.hasLowBits()
        return if (lhsHasPixels != rhsHasPixels) {
            if (lhsHasPixels) -1 else 1
        } else {
            (unpackHigh() - other.unpackHigh()).sign.toInt()
        }
    }
}
