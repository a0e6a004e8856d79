/*
 * Holds exactly one value at one fixed index, reads null at any other index, and rejects writes.
 */
package unnamed

/**
 * Array map holding a single value at a fixed index.
 */
internal class SingletonList<T : Any>(val value: T, val index: Int) : AttributeArrayMap<T>() {
    override val size: Int get() = 1
    override operator fun get(index: Int) = if (index == this.index) value else null
    override fun set(index: Int, value: T) { throw IllegalStateException() }
    override fun iterator() =
        object : Iterator<T> { private var hasNext = true
            override fun hasNext() = hasNext
            // Yields the value once, then throws NoSuchElementException.
            override fun next(): T { if (!hasNext) throw NoSuchElementException(); hasNext = false; return value } }
}
