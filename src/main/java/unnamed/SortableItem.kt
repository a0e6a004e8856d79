package unnamed

internal abstract class SortableItem : Comparable<SortableItem> {
    override fun compareTo(other: SortableItem): Int {
        return when (val result = sortKey.compareTo(other.sortKey)) {
            // When sort keys are equal, an unpinned item sorts after a pinned one.
            0 -> if (!isPinned && other.isPinned) 1 else result
            else -> result
        }
    }

    abstract val sortKey: SortKey

    abstract val isPinned: Boolean

}
