/*
 * Serializes a map as key and value pairs and always decodes into a LinkedHashMap, so the decoded
 * result keeps its entries in insertion order. Encoding iterates the source map's own entries.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal class LinkedHashMapSerializer<K, V>(
    kSerializer: KSerializer<K>,
    vSerializer: KSerializer<V>
) : MapLikeSerializer<K, V, Map<K, V>, LinkedHashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor: SerialDescriptor = MapClassDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    /**
     * Keys and values count as separate elements, so 3 entries give 6.
     */
    override fun LinkedHashMap<K, V>.builderSize(): Int = size * 2
    /**
     * An input that is already a LinkedHashMap is reused rather than copied.
     */
    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> = this as? LinkedHashMap<K, V> ?: LinkedHashMap(this)
    override fun LinkedHashMap<K, V>.toResult(): Map<K, V> = this
    override fun Map<K, V>.sourceSize(): Int = size
    override fun Map<K, V>.entryIterator(): Iterator<Map.Entry<K, V>> = iterator()
    override fun createBuilder(): LinkedHashMap<K, V> = LinkedHashMap()
    /**
     * No capacity is reserved before decoding.
     */
    override fun LinkedHashMap<K, V>.checkCapacity(size: Int) {}
}
