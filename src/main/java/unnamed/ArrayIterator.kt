/*
 * Walks an array from index 0 upward; calling next past the end turns the index error into
 * NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * A read-only iterator over the elements of an array.
 */
private class ArrayIterator<T>(array: Array<T>) : Iterator<T> {
    private var index = 0
    private val array: Array<T>

    init {
        this.array = array
    }

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        return try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The post-increment has already run, so this puts index back to the array size and
            // hasNext keeps returning false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
