/*
 * Mutable iterator over a TrieMapBuilder's entries that delegates to MutableHashMapIterator, built
 * with eight TrieNodeEntryIterator instances bound to this iterator; put sets a key's value
 * through it.
 */
package unnamed

class MapEntryIterator<K, V>(
    builder: TrieMapBuilder<K, V>
) : MutableIterator<MutableMap.MutableEntry<K, V>> {

    private val inner = MutableHashMapIterator(
        builder,
        Array<TriePathIterator<MutableMap.MutableEntry<K, V>>>(8) { TrieNodeEntryIterator(this) }
    )

    override fun next(): MutableMap.MutableEntry<K, V> = inner.next()

    fun put(key: K, newValue: V) {
        inner.setValue(key, newValue)
    }

    override fun hasNext(): Boolean = inner.hasNext()

    override fun remove() = inner.remove()
}
