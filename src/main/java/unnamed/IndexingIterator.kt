package unnamed

class IndexingIterator<out T>(iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0
    private val iterator = iterator
    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> {
        // Post-increment, so the first element gets index 0, the next 1, and so on.
        val currentIndex = index++
        // The index turns negative once it runs past Int.MAX_VALUE.
        if (currentIndex < 0) throwIndexOverflow()
        return IndexedValue(currentIndex, iterator.next())
    }
}
