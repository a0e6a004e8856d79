package unnamed

class IndexedSequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {

    /**
     * Returns an iterator over the elements of this iterable.
     */
    override fun iterator(): Iterator<IndexedValue<T>> {
        // The factory runs on every iteration, so indices always restart at zero.
        return iteratorFactory().withIndex()
    }

}
