/*
 * Orders items ascending by sortKey; among equal keys, pinned items come first.
 */
package unnamed

internal abstract class SortableItem : Comparable<SortableItem> {
    override fun compareTo(other: SortableItem): Int {
        return when (val result = sortKey.compareTo(other.sortKey)) {
            // The operands are reversed so that an isPinned value of true sorts before false.
            0 -> other.isPinned.compareTo(isPinned)
            else -> result
        }
    }

    abstract val sortKey: SortKey

    abstract val isPinned: Boolean

}
