/*
 * Wraps a string as a qualifier whose equality, hash and printed form all come from that string.
 */
package unnamed

class ScopeQualifier(override val value: String) : ValueProvider {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Rejects other ValueProvider types even when their value matches.
        if (other !is ScopeQualifier) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
