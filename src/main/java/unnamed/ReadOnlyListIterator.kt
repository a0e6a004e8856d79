/*
 * Base list iterator holding a mutable cursor index and size, with helpers that throw
 * NoSuchElementException when no next or previous element exists.
 */
package unnamed

abstract class ReadOnlyListIterator<out T>(
    var index: Int,
    var size: Int
) : ListIterator<T> {

    override fun hasNext(): Boolean = index < size
    fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun nextIndex(): Int = index

    override fun hasPrevious(): Boolean = index > 0
    fun ensureHasPrevious() {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }
    }

    /**
     * At index 0 this returns -1, as ListIterator expects.
     */
    override fun previousIndex(): Int = index - 1
}
