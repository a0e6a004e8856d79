/*
 * Presents a slot table plus its source information as an iterable Group; children points back to
 * the object itself, and each iterator() call builds a fresh GroupIterator.
 */
package unnamed

private class GroupIterable(
    private val table: SlotTable,
    private val sourceInformation: SourceInformation
) : Group, Iterable<Group>, KeyedCollection {
    private val key: Any = sourceInformation.key
    private val slots: Iterable<Any> = emptyList()
    private val children: Iterable<Group> = this
    override fun iterator(): Iterator<Group> = GroupIterator(table, sourceInformation)
}
