package unnamed

/**
 * Sequence that maps each element to an iterator and yields the elements of those iterators.
 */
internal class FlatMapSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>,
) : Sequence<E> {

    /**
     * Each call makes a fresh iterator, so the sequence can be walked again if the source sequence
     * allows it.
     */
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        private val iterator = sequence.iterator()
        private var itemIterator: Iterator<E>? = null

        // 0 -- need one more item
        // 1 -- next item is ready
        // 2 -- end of collection was reached
        private var state = 0

        // Tail recursion skips any run of empty inner iterators without growing the stack.
        private tailrec fun nextInnerItem(): Boolean {
            val inner = itemIterator

            // Check if current item iterator is valid and has elements
            if (inner != null && inner.hasNext()) {
                state = 1
                return true
            }

            // Check if there are any more elements in source
            if (!iterator.hasNext()) {
                state = 2
                itemIterator = null
                return false
            }

            // Try to construct item iterator. If it is empty, search again
            itemIterator = iterator(transformer(iterator.next()))
            return nextInnerItem()
        }

        override fun hasNext(): Boolean = when (state) {
            1 -> true
            2 -> false
            else -> nextInnerItem()
        }

        // Works without a prior hasNext call; when state is 0 it advances by itself.
        override fun next(): E {
            if (state == 2)
                throw NoSuchElementException()
            if (state == 0 && !nextInnerItem())
                throw NoSuchElementException()
            // Reset to 0 so the next call re-checks the inner iterator before another element is
            // taken.
            state = 0
            return itemIterator!!.next()
        }
    }
}
