/*
 * A mutable key view over a HashMapBuilder: lookups, removals, clearing, size and iteration all go
 * straight to the builder, so changes show in the map. Adding a key throws
 * UnsupportedOperationException.
 */
package unnamed

class MutableKeySet<K, V> (private val builder: HashMapBuilder<K, V>) : getPlace<K>() {
    override fun add(element: K): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        builder.clear()
    }

    override fun remove(element: K): Boolean {
        // Checks presence first, so the result tells whether a key was actually removed.
        return if (element in builder) {
            builder.remove(element)
            true
        } else {
            false
        }
    }

    override fun contains(element: K) = builder.containsKey(element)

    override fun iterator(): MutableIterator<K> = SegmentedHashMap(builder)

    override val size: Int get() = builder.size
}
