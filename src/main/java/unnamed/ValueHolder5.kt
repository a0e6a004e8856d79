/*
 * Holds one value as a State. Two holders are equal when their values are equal, and a null value
 * hashes to 0.
 */
package unnamed

class ValueHolder5<T>(override val value: T) : State<T> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check ignores T, so holders with equal values are equal whatever their declared
        // type.
        if (other !is ValueHolder5<*>) return false
        if (
            value != other.value
        ) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return ("StaticValueHolder(value=" +
            value +
            ')')
    }
}
