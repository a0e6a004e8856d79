/*
 * Walks the child entries of a SourceInformation group. Each Label becomes a slot-table group at
 * its location, using the version read at construction, and each nested SourceInformation becomes
 * another GroupIterable; a null groups list yields nothing.
 */
package unnamed

internal class GroupIterator(private val table: SlotTable, private val group: SourceInformation) :
  Iterator<Group> {

  private val version = table.version
  private var index = 0

  override fun hasNext() = group.groups?.let { index < it.size } ?: false

  override fun next(): Group =
    when (val result = group.groups?.get(index++)) {
      is Label -> SlotGroupIterable(table, result.location, version)
      is SourceInformation -> GroupIterable(table, result)
      else -> runtimeError("Unexpected group information structure")
    }
}
