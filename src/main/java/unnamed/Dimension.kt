/*
 * Describes a size as either a positive pixel count or undefined; Pixels compares by value, and
 * Undefined is a single shared instance.
 */
package unnamed

sealed class Dimension {

    class Pixels(@JvmField val px: Int) : Dimension() {
        init {
            // Zero or negative counts throw IllegalArgumentException.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return if (other !is Pixels) false else px == other.px
        }

        /**
         * Equal px give equal hashes, matching equals.
         */
        override fun hashCode(): Int {
            return px
        }

        override fun toString(): String = "$px"
    }

    object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }
}
