/*
 * Returns one fixed scale factor on both axes, whatever the source and destination sizes are, by
 * packing value twice with ScaleFactorUtils; equality and hashing depend only on that float.
 */
package unnamed

class FixedScale(val value: Float) : ContentScale {
    override fun computeScale(srcSize: Long, dstSize: Long): Long {
        return ScaleFactorUtils.pack(value, value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedScale) return false

        // Float.compareTo counts NaN as equal to NaN and -0.0 as different from 0.0, which matches
        // how Float.hashCode behaves below.
        if (value.compareTo(other.value) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "FixedScale(value=$value)"
    }
}
