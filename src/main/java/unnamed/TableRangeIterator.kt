/*
 * Walks sibling groups of a slot table from start up to end. It throws
 * ConcurrentModificationException if the table is being written when the iterator is created, or
 * if its version changes before a next call.
 */
package unnamed

import java.util.ConcurrentModificationException

private class TableRangeIterator(
    private val table: SlotTable,
    start: Int,
    private val end: Int
) : Iterator<Group> {

    private var index = start
    private val expectedModCount = table.getVersion()

    init {
        if (table.isWriting())
            throw ConcurrentModificationException()
    }

    private fun checkForComodification() {
        if (table.getVersion() != expectedModCount)
            throw ConcurrentModificationException()
    }

    override fun next(): Group {
        checkForComodification()
        val current = index
        // Jumping by groupSize skips the group's whole span: a group at 3 with size 4 leads to
        // index 7.
        index += table.getGroups().groupSize(current)
        return SlotGroupIterable(table, current, expectedModCount)
    }

    override fun hasNext(): Boolean {
        return index < end
    }
}
