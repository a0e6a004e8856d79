package unnamed

import androidx.collection.ArrayMap

/**
 * Executes [fetchBlock] with parts of [map] no more than of 999 items.
 * Puts the result into [map] if it's not a relation collection.
 */
internal inline fun <K, V> fetchInChunksMap(
        map: ArrayMap<K, V>,
        isRelationCollection: Boolean,
        fetchBlock: (ArrayMap<K, V>) -> Unit
) {
    // Capacity matches the 999-item chunk limit, so the reused chunk never has to grow.
    val chunk = ArrayMap<K, V>(999)
    var counter = 0

    for (i in 0 until map.size) {
        // Relation collections pass their values through; otherwise keys go in with null values
        // for fetchBlock to fill.
        @Suppress("UNCHECKED_CAST")
        val value = if (isRelationCollection) map.valueAt(i) else null as V
        chunk[map.keyAt(i)] = value
        counter++
        if (counter == 999) {
            fetchBlock(chunk)
            if (!isRelationCollection) {
                // Keys already exist in map, so putAll only replaces their values with the fetched
                // ones.
                map.putAll(chunk)
            }
            // The chunk is reused, so it is emptied before collecting the next 999 keys.
            chunk.clear()
            counter = 0
        }
    }

    // Sends the remainder: 2,500 keys give calls of 999, 999 and 502; an empty map makes no call.
    if (counter > 0) {
        fetchBlock(chunk)
        if (!isRelationCollection) {
            map.putAll(chunk)
        }
    }
}

/**
 * Executes [fetchBlock] with parts of [map] no more than of 999 items.
 * Puts the result into [map] if it's not a relation collection.
 */
internal inline fun <V> fetchInChunksSparse(
        map: az6<V>,
        isRelationCollection: Boolean,
        fetchBlock: (az6<V>) -> Unit
) {
    // Same chunking and write-back as fetchInChunksMap, applied to az6.
    val chunk = az6<V>(999)
    var counter = 0
    for (pos in 0 until map.r()) {
        @Suppress("UNCHECKED_CAST")
        val value = if (isRelationCollection) map.t(pos) else null as V
        chunk.k(map.i(pos), value)
        counter++
        if (counter == 999) {
            fetchBlock(chunk)
            if (!isRelationCollection) {
                map.m(chunk)
            }
            chunk.a()
            counter = 0
        }
    }
    if (counter > 0) {
        fetchBlock(chunk)
        if (!isRelationCollection) {
            map.m(chunk)
        }
    }
}
