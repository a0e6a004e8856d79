/*
 * Walks a PersistentList in both directions and edits it in place, failing fast when the list was
 * changed by anything else. Each of next, previous, add, remove and set first compares the list's
 * modCount with a snapshot and throws ConcurrentModificationException on a mismatch. add, remove
 * and set refresh that snapshot after their own change. lastReturned marks the element that set or
 * remove acts on, and add and remove clear it.
 */
package unnamed

import java.util.ConcurrentModificationException

/**
 * Iterator for a persistent list.
 */
internal class ModCountListIterator<T>(
    private val list: PersistentList<T>,
    offset: Int
) : MutableListIterator<T> {
    /**
     * Index of the element just before the cursor, so offset 0 starts at -1 and nextIndex returns
     * 0.
     */
    private var index = offset - 1
    private var lastReturned: Int = -1
    private var expectedModCount = list.modCount

    private fun checkForComodification() {
        if (list.modCount != expectedModCount) throw ConcurrentModificationException()
    }

    override fun add(element: T) {
        checkForComodification()
        list.add(index + 1, element)
        lastReturned = -1
        index++
        expectedModCount = list.modCount
    }

    override fun hasNext(): Boolean = index < list.size - 1

    override fun hasPrevious(): Boolean = index >= 0

    override fun next(): T {
        checkForComodification()
        lastReturned = index + 1
        checkElementIndex(lastReturned, list.size)
        return list[lastReturned].also { index = lastReturned }
    }

    override fun nextIndex(): Int = index + 1

    override fun previous(): T {
        checkForComodification()
        checkElementIndex(index, list.size)
        lastReturned = index
        return list[lastReturned].also { index-- }
    }

    override fun previousIndex(): Int = index

    override fun remove() {
        checkForComodification()
        if (lastReturned < 0) throwNoLastReturned()
        list.removeAt(lastReturned)
        // After next returned index 3, index becomes 2, so the following next returns the element
        // shifted into 3.
        index = lastReturned - 1
        lastReturned = -1
        expectedModCount = list.modCount
    }

    override fun set(element: T) {
        checkForComodification()
        if (lastReturned < 0) throwNoLastReturned()
        list[lastReturned] = element
        expectedModCount = list.modCount
    }
}
