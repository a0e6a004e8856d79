/*
 * Iterates the groups under one group of a slot table and throws if the table's version no longer
 * matches the one captured at creation. When the group has source information, iteration follows
 * it; otherwise it walks the table range after the group.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class SlotGroupIterable(
    private val table: SlotTable,
    private val group: Int,
    private val version: Int
) : Group, Iterable<Group> {
    private fun checkVersion() {
        if (table.version != version) {
            throw ConcurrentModificationException()
        }
    }

    override fun iterator(): Iterator<Group> {
        checkVersion()
        table.sourceInformationOf(group)?.let { sourceInformation ->
                return GroupIterator(table, sourceInformation)
            }
            ?: run {
                val groups = table.groups
                val start = group + 1
                // For example, group 4 with size 3 gives start 5 and end 7.
                val end = group + groups.groupSize(group)
                return TableRangeIterator(table, start, end)
            }
    }
}
