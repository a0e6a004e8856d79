package unnamed

/**
 * Equivalence policy that never considers two values equivalent.
 */
private object NeverEqualPolicy : EquivalencePolicy<Any?> {
    /**
     * Always false, even for the same instance, so every comparison counts as a change.
     */
    override fun equivalent(a: Any?, b: Any?) = false
    override fun toString() = "NeverEqualPolicy"
}
