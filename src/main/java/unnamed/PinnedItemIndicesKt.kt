/*
 * Collects the item indices to keep composed. These are pinned items, looked up again by key, plus
 * every index in the beyond-bounds range, capped at the last item. Pinned indices come first and
 * skip that range, so a pinned item inside it is listed only once.
 */
package unnamed

internal fun KeyIndexedCollection.calculatePinnedIndices(
    pinnedItemList: PinnedItemList,
    beyondBoundsInfo: IntervalList
): List<Int> {
    if (!beyondBoundsInfo.hasIntervals() && pinnedItemList.isEmpty()) {
        return emptyList()
    } else {
        val pinnedIndices: MutableList<Int> = ArrayList()
        val currentIndices: IntRange
        if (beyondBoundsInfo.hasIntervals()) {
            // Example: intervals spanning 5..12 with itemCount 10 give 5..9.
            currentIndices = IntRange(
                beyondBoundsInfo.getMinIndex(),
                minOf(beyondBoundsInfo.getMaxIndex(), this.itemCount - 1)
            )
        } else {
            currentIndices = IntRange.EMPTY
        }

        for (position in 0 until pinnedItemList.size) {
            val pinnedItem = pinnedItemList[position]
            // Results outside 0 until itemCount are dropped by the check below.
            val index: Int = findIndexByKey(this, pinnedItem.key, pinnedItem.index)

            // Pinned items inside the beyond-bounds range are added by the loop below.
            if (index !in currentIndices && index >= 0 && index < this.itemCount) {
                pinnedIndices.add(index)
            }
        }

        for (index in currentIndices) {
            pinnedIndices.add(index)
        }

        return pinnedIndices
    }
}
