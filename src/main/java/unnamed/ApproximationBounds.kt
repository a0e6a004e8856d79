/*
 * Holds a covariant lower and upper value that destructures as (lower, upper) and compares equal
 * only when both values match. Hash is lower's hash times 31 plus upper's, with null counted as 0:
 * hashes 2 and 5 give 67.
 */
package unnamed

class ApproximationBounds<out T>(
    val lower: T,
    val upper: T
) {
    operator fun component1(): T {
        return this.lower
    }

    operator fun component2(): T {
        return this.upper
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApproximationBounds<*>) {
            return false
        }
        if (this.lower != other.lower) {
            return false
        }
        if (this.upper != other.upper) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val i = (lower?.hashCode() ?: 0) * 31
        return i + (upper?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ApproximationBounds(lower=" + lower + ", upper=" + upper + ')'
    }
}
