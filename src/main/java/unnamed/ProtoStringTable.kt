/*
 * Builds a string table from strings, the entry's local-name list as a set, and its expanded
 * record list.
 */
package unnamed

class ProtoStringTable(private val types: ItemModel.Entry, strings: Array<String>) : StringTableBase(strings, typesSet(types.localNameList), ListExpander.expandByCount(types.recordList)
) {
    companion object {
        private fun typesSet(list: List<Int>): Set<Int> =
            if (list.isEmpty()) emptySet() else list.toSet()
    }
}
