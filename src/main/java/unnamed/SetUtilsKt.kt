package unnamed

/** Returns an empty read-only set. */
public fun <T> emptySet(): Set<T> = ni3.a

/**
 * Returns a new [HashSet] filled with the specified [elements].
 *
 * Note that the resulting [HashSet] is not guaranteed to preserve the order of [elements] elements.
 */
public fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet<T>(e87.e(elements.size)))

/**
 * Returns a new [LinkedHashSet] filled with the specified [elements].
 */
public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet<T>(e87.e(elements.size)))

/** Returns a new [LinkedHashSet] filled with the specified [elements], typed as a mutable set. */
public fun <T> mutableLinkedSetOf(vararg elements: T): MutableSet<T> = elements.toCollection(LinkedHashSet<T>(e87.e(elements.size)))

/**
 * Returns a new read-only set with the specified [elements].
 */
public fun <T> setOf(vararg elements: T): Set<T> = elements.toSet()

/** Collects the specified [elements] into a new [LinkedHashSet]. */
public fun <T> collectedSetOf(vararg elements: T): Set<T> = g00.W(elements, LinkedHashSet<T>())

/** Replaces an empty or single-element set with a dedicated set instance; larger sets are returned as they are. */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    // For sizes 0 and 1 the result no longer refers to the receiver. For larger sizes the receiver
    // itself is returned, so later changes to a mutable receiver show through.
    0 -> j9b.e()
    // A size of 1 guarantees that this iterator has exactly one element.
    1 -> j9b.d(iterator().next())
    else -> this
}
