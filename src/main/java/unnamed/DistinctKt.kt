package unnamed

/** Wraps this flow in a [DistinctFlow] keyed by the value itself and compared by equality; a [StateFlow] is returned as is. */
public fun <T> ValueFlow<T>.distinct(): ValueFlow<T> =
    if (this is StateFlow<*>) this else distinctOrWrap(identitySelector, defaultEquivalence)

/** Wraps this flow in a [DistinctFlow] keyed by the value itself and compared with [areEquivalent]. */
@Suppress("UNCHECKED_CAST")
public fun <T> ValueFlow<T>.distinctWith(areEquivalent: (T, T) -> Boolean): ValueFlow<T> =
    distinctOrWrap(identitySelector, areEquivalent as (Any?, Any?) -> Boolean)

/** Wraps this flow in a [DistinctFlow] keyed by [keySelector] and compared by equality. */
public fun <T, K> ValueFlow<T>.distinctBy(keySelector: (T) -> K): ValueFlow<T> =
    distinctOrWrap(keySelector, defaultEquivalence)

// Reuses an existing DistinctFlow when it was built with the very same selector and comparison.
private fun <T> ValueFlow<T>.distinctOrWrap(
    keySelector: (T) -> Any?,
    areEquivalent: (Any?, Any?) -> Boolean,
): ValueFlow<T> {
    return when {
        // Compared by reference, so a freshly created lambda never matches and always adds another
        // DistinctFlow layer.
        this is DistinctFlow<*> && (keySelector === this.keySelector && areEquivalent === this.areEquivalent) -> {
            @Suppress("UNCHECKED_CAST")
            this as ValueFlow<T>
        }

        else -> {
            DistinctFlow(
                upstream = this,
                keySelector = keySelector,
                areEquivalent = areEquivalent,
            )
        }
    }
}

/**
 * Shared single instances let the reference check in distinctOrWrap recognise repeated distinct()
 * or distinctBy calls and skip rewrapping.
 */
private val identitySelector: (Any?) -> Any? = { it }
private val defaultEquivalence: (Any?, Any?) -> Boolean = { old, new -> old == new }
