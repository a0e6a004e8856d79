package unnamed

import java.util.ConcurrentModificationException

/**
 * Base class for iterators over the entries of a [ModCountMap].
 * The constructor already positions it on the first entry.
 */
internal abstract class MapEntryIterator2<K, V>(
    private val map: ModCountMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>
) {
    /**
     * The wrapped iterator is always read one entry ahead. nextEntry is the pending entry, and
     * lastEntry is the one remove() deletes.
     */
    private var lastEntry: Map.Entry<K, V>? = null
    private var nextEntry: Map.Entry<K, V>? = null
    private val iterator: Iterator<Map.Entry<K, V>>
    private var modCount: Int = 0

    init {
        this.iterator = iterator
        // modCount is captured before the first read-ahead.
        modCount = map.getModCount()
        advance()
    }

    /**
     * Advance the iterator.
     */
    protected fun advance() {
        lastEntry = nextEntry
        // A null nextEntry means the iteration is exhausted.
        nextEntry = if (iterator.hasNext()) {
            iterator.next()
        } else {
            null
        }
    }

    /**
     * Return the last entry returned by the iterator.
     *
     * @return the last entry returned.
     */
    protected fun getLastEntry(): Map.Entry<K, V>? {
        return lastEntry
    }

    /**
     * @return the map over which the iterator is traversing.
     */
    fun getMap(): ModCountMap<K, V> {
        return map
    }

    /**
     * Returns the next entry.
     *
     * @return the next entry.
     */
    protected fun getNextEntry(): Map.Entry<K, V>? {
        return nextEntry
    }

    /**
     * Returns true if there is a next entry.
     *
     * @return true if a next entry is available.
     */
    fun hasNext(): Boolean {
        return nextEntry != null
    }

    /**
     * Remove the last entry returned by the iterator.
     *
     * @throws ConcurrentModificationException if the map was modified outside this iterator.
     * @throws IllegalStateException if there is no current entry.
     */
    fun remove() {
        // External changes are detected only here, not while advancing.
        if (map.getModCount() != modCount) {
            throw ConcurrentModificationException()
        }
        val lastEntry = lastEntry ?: throw IllegalStateException()
        // Removes through the map by key, then takes the new modCount so this removal does not
        // trip the check. Clearing lastEntry makes a second remove() throw IllegalStateException.
        map.remove(lastEntry.key)
        this.lastEntry = null
        modCount = map.getModCount()
    }
}
