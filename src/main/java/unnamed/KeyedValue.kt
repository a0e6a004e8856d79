/*
 * Pairs a key with the equivalence used to compare it and a strategy, so lookups can match keys
 * under a custom rule.
 */
package unnamed

internal class KeyedValue(
    val key: Any?,
    val equivalence: MarkerEquivalence,
    val strategy: ImageLoader,
) {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is KeyedValue -> equivalence.equals(key, other.key) && strategy == other.strategy
        else -> false
    }

    /**
     * The key hash comes from the same equivalence that equals uses, so equal instances hash
     * alike.
     */
    override fun hashCode(): Int = 31 * equivalence.hashCode(key) + strategy.hashCode()
}
