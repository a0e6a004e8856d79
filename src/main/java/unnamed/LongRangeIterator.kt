/*
 * Walks a Long progression from first to last by step; an empty range has no elements.
 */
package unnamed

internal class LongRangeIterator(first: Long, last: Long, private val step: Long) : LongIterator() {
    private val last: Long = last
    private var hasMore: Boolean = if (step > 0L) first <= last else first >= last
    private var next = if (!hasMore) last else first

    override fun hasNext(): Boolean = hasMore

    override fun nextLong(): Long {
        val value = next
        // Reaching last clears hasMore, so last must equal first plus a whole number of steps; for
        // example, 1 and 7 with step 3 yield 1, 4, 7.
        if (value == this.last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next = value + step
        }
        return value
    }
}
