/*
 * Iterates a StateMap's entries and hands out entries whose setValue writes through to the map.
 * Each entry copies the current key and value when next is called. setValue checks the map's
 * modification against modCount, puts the new value into the map, updates the local copy and
 * returns the previous value.
 */
package unnamed

import java.util.ConcurrentModificationException

private class MutableMapIterator<K, V>(
    map: StateMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>,
) : MapEntryIterator2<K, V>(map, iterator), MutableIterator<MutableMap.MutableEntry<K, V>> {
    override fun next(): MutableMap.MutableEntry<K, V> {
        advance()
        if (lastEntry == null) {
            throw IllegalStateException()
        }

        return object : MutableMap.MutableEntry<K, V> {
            private val entryKey = lastEntry!!.key
            private var entryValue = lastEntry!!.value

            override val key: K
                get() = entryKey

            override val value: V
                get() = entryValue

            fun setValueInternal(newValue: V) {
                entryValue = newValue
            }

            override fun setValue(newValue: V): V {
                // A mismatch means the map was modified since modCount was taken, so the write is
                // refused with ConcurrentModificationException.
                if (map.modification != modCount)
                    throw ConcurrentModificationException()

                val oldValue = value
                map.put(key, newValue)
                setValueInternal(newValue)
                return oldValue
            }
        }
    }
}
