/*
 * Helpers for building and converting maps: a builder pair, a HashMap capacity calculation,
 * single-entry maps and sorted copies.
 */
package unnamed

import java.util.SortedMap
import java.util.TreeMap

/**
 * The builder must come from createMapBuilder, because it is cast to MapBuilder here.
 */
public fun <K, V> buildMap(builder: MutableMap<K, V>): Map<K, V> {
    return (builder as MapBuilder<K, V>).build()
}

public fun <K, V> createMapBuilder(): MutableMap<K, V> {
    return MapBuilder()
}

public fun <K, V> createMapBuilder(capacity: Int): MutableMap<K, V> {
    return MapBuilder(capacity)
}

/**
 * Sizes a table so that expectedSize entries fit under a 0.75 load factor. For example, 12 gives
 * 12 / 0.75 + 1 = 17, sizes below 3 simply add one, and negative values pass through unchanged.
 */
public fun calculateHashMapCapacity(expectedSize: Int): Int {
    return when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < 1073741824 -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}

public fun <K, V> mapOf(pair: Pair<K, V>): Map<K, V> {
    return java.util.Collections.singletonMap(pair.first, pair.second)
}

public fun <K, V> Map<out K, V>.singleEntryMap(): Map<K, V> {
    val entry = entries.iterator().next()
    return java.util.Collections.singletonMap(entry.key, entry.value)
}

public fun <K, V> Map<out K, V>.toSortedMap(comparator: Comparator<in K>): SortedMap<K, V> {
    return TreeMap<K, V>(comparator).apply { putAll(this@toSortedMap) }
}
