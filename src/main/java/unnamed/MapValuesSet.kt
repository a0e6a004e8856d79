/*
 * Exposes the values of the wrapped b69 as a read-only collection, with size and membership checks
 * delegated to it.
 */
package unnamed

internal class MapValuesSet<K, V>(private val map: b69<K, V>) : AbstractCollection<V>(), oj5<V> {
    override val size: Int get() = map.size

    override fun iterator(): Iterator<V> = q69<K, V>(map.q())

    override fun contains(element: V): Boolean = map.containsValue(element)
}
