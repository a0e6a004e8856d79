/*
 * Treats two values as equivalent only when they are the same instance.
 */
package unnamed

internal object ReferentialPolicy : EquivalencePolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?): Boolean = a === b

    override fun toString(): String = "ReferentialEqualityPolicy"
}
