/*
 * Exposes a state map's values as a collection view. Lookups and removals act on the map, while
 * adding always throws because add and addAll return Nothing. Bulk removal builds a new map from
 * the latest record minus the keys to drop. It then commits that map only if the record's
 * modification count is unchanged, and retries otherwise.
 */
package unnamed

private class SnapshotStateMapValues<K, V>(map: gpb<K, V>) :
    StateMapCollection<K, V, V>(map) {

    override fun contains(element: V): Boolean = map.containsValue(element)

    /**
     * True for an empty argument; otherwise each element needs some key mapping to it.
     */
    override fun containsAll(elements: Collection<V>): Boolean = elements.all { map.containsValue(it) }

    override fun addAll(elements: Collection<V>): Nothing = hpb.b()

    override fun add(element: V): Nothing = hpb.b()

    override fun iterator(): ValuesIterator<K, V> =
        ValuesIterator(
            map,
            map.f().i().entries.iterator()
        )

    override fun remove(element: V): Boolean = map.j(element)

    override fun removeAll(elements: Collection<V>): Boolean {
        // Copied to a set once so each entry's value check is a hash lookup. An empty argument
        // removes nothing and returns false.
        val set = elements.toSet()
        val stateMap = map
        var removed = false
        var updated: Boolean
        // Copy-on-write: rebuild from the current record, commit only if nobody modified it meanwhile
        do {
            var oldMap: s69<K, V>? = null
            var currentModification = 0
            synchronized(hpb.a()) {
                val current = lob.F(stateMap.n() as gpb.a<K, V>)
                oldMap = current.i()
                currentModification = current.j()
            }
            val builder = oldMap!!.builder()
            updated = true
            // Every key whose value is in the set goes, so duplicates count: removing value 1 from
            // {a=1, b=2, c=1} leaves {b=2}.
            for (entry in stateMap.entries) {
                if (set.contains(entry.value)) {
                    builder.remove(entry.key)
                    removed = true
                }
            }
            val newMap = builder.build()
            // Nothing was dropped, so the method returns without writing a record.
            if (newMap == oldMap) {
                return removed
            }
            val record = stateMap.n() as gpb.a<K, V>
            lob.J()
            val snapshot = synchronized(lob.I()) {
                val current = eob.e.d()
                val writable = lob.h0(record, stateMap, current)
                synchronized(hpb.a()) {
                    // The count read earlier guards the write. If another writer moved it from 3
                    // to 4 in between, updated turns false and the loop rebuilds from the newer
                    // map.
                    if (writable.j() == currentModification) {
                        writable.k(newMap)
                        writable.l(writable.j() + 1)
                    } else {
                        updated = false
                    }
                }
                current
            }
            lob.Q(snapshot, stateMap)
        } while (!updated)
        return removed
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        val set = elements.toSet()
        val stateMap = map
        var removed = false
        var updated: Boolean
        // Copy-on-write: rebuild from the current record, commit only if nobody modified it meanwhile
        do {
            var oldMap: s69<K, V>? = null
            var currentModification = 0
            synchronized(hpb.a()) {
                val current = lob.F(stateMap.n() as gpb.a<K, V>)
                oldMap = current.i()
                currentModification = current.j()
            }
            val builder = oldMap!!.builder()
            updated = true
            for (entry in stateMap.entries) {
                // Keeps only keys whose value is in the set: retaining 1 in {a=1, b=2, c=1} drops
                // b, and an empty argument drops every entry.
                if (!set.contains(entry.value)) {
                    builder.remove(entry.key)
                    removed = true
                }
            }
            val newMap = builder.build()
            if (newMap == oldMap) {
                return removed
            }
            val record = stateMap.n() as gpb.a<K, V>
            lob.J()
            val snapshot = synchronized(lob.I()) {
                val current = eob.e.d()
                val writable = lob.h0(record, stateMap, current)
                synchronized(hpb.a()) {
                    if (writable.j() == currentModification) {
                        writable.k(newMap)
                        writable.l(writable.j() + 1)
                    } else {
                        updated = false
                    }
                }
                current
            }
            lob.Q(snapshot, stateMap)
        } while (!updated)
        return removed
    }
}
