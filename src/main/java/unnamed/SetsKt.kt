/*
 * Set plus and minus operators that return a new set and leave the receiver unchanged, with the
 * receiver's elements in their order first.
 */
package unnamed

public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.convertToSetForSetOperation()
    if (other.isEmpty())
        return this.toSet()
    // With a set, each receiver element is kept unless it is found there. Otherwise a copy removes
    // the other elements in bulk.
    if (other is Set) {
        val result = LinkedHashSet<T>()
        for (element in this) {
            if (element !in other) result.add(element)
        }
        return result
    }
    else {
        val result = LinkedHashSet(this)
        result.removeAll(other)
        return result
    }
}
public operator fun <T> Set<T>.minus(element: T): Set<T> {
    var removed = false
    // Only the first element equal to the argument is dropped.
    return filterTo(LinkedHashSet<T>(mapCapacity(size))) { if (!removed && it == element) { removed = true; false } else true }
}
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // The capacity assumes no overlap: receiver size plus the other size when it is known,
    // otherwise twice the receiver size.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { size + it } ?: size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}
public operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
