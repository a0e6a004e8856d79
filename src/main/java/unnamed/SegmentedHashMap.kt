/*
 * Map iterator built over a builder with eight KeyIterator slots.
 */
package unnamed

internal class SegmentedHashMap<K, V>(builder: PersistentHashMapBuilder<K, V>) :
    MutableHashMapIterator<K, V, K>(builder, Array(8) { KeyIterator<K, V>() })
