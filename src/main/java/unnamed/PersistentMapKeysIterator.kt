/*
 * Iterates a PersistentHashMap's keys. It reads the base iterator's current entry, advances, then
 * returns that entry's key.
 */
package unnamed

internal class PersistentMapKeysIterator<K, V>(
    map: PersistentHashMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>
) : MapEntryIterator2<K, V>(
    map = map,
    iterator = iterator
), Iterator<K> {
    override fun next(): K {
        val nextEntry = nextEntry() ?: throw IllegalStateException()
        advance()
        return nextEntry.key
    }
}
