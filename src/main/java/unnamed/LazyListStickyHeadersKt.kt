/*
 * Chooses the sticky header for a lazy list layout pass and places it over the visible items. It
 * finds the last header index at or before the first visible item and records where that header
 * and the next one sit. It then measures the header and clamps its offset to the top padding, so
 * the next header pushes it upward as it arrives. Finally the header replaces its own entry in the
 * visible list, or is put at the front when it has scrolled out.
 */
package unnamed

/**
 * Expects composedVisibleItems to be non-empty, since first() throws otherwise. headerIndexes must
 * be ascending, because the scan stops at the first header past the first visible item. Returns
 * null when no header lies at or before that item.
 */
internal fun placeStickyHeader(
    composedVisibleItems: MutableList<MeasuredListItem>,
    itemProvider: MeasuredItemProvider,
    headerIndexes: List<Int>,
    beforeContentPadding: Int,
    layoutWidth: Int,
    layoutHeight: Int
): MeasuredListItem? {
    val firstVisibleIndex: Int = composedVisibleItems.first().index
    val headerCount: Int = headerIndexes.size
    var headerIndex: Int = -1
    var nextHeaderIndex: Int = -1
    var position: Int = 0

    // The current header is the last one at or above the first visible item.
    while (position < headerCount && headerIndexes[position] <= firstVisibleIndex) {
        headerIndex = headerIndexes[position]
        position++
        nextHeaderIndex = headerIndexes.getOrElse(position) { -1 }
    }

    val itemCount: Int = composedVisibleItems.size
    // Int.MIN_VALUE marks an item that was not found among the visible items.
    var headerOffset: Int = Int.MIN_VALUE
    var nextHeaderOffset: Int = Int.MIN_VALUE
    var indexInVisibleItems: Int = -1

    for (itemPosition in 0 until itemCount) {
        val item: MeasuredListItem = composedVisibleItems[itemPosition]
        if (item.index == headerIndex) {
            headerOffset = item.offset
            indexInVisibleItems = itemPosition
        } else if (item.index == nextHeaderIndex) {
            nextHeaderOffset = item.offset
        }
    }

    if (headerIndex == -1) {
        return null
    } else {
        val headerItem: MeasuredListItem = itemProvider.getAndMeasure(headerIndex)
        headerItem.setSticky(true)
        // Example: with beforeContentPadding 10 and the header at offset -30, max(-10, -30) gives
        // -10, so the header rests at the content top. If the next header sits at 20 and this
        // header is 40 tall, min(-10, 20 - 40) gives -20, which pushes it up.
        var offset: Int = -beforeContentPadding
        if (headerOffset != Int.MIN_VALUE) {
            offset = maxOf(offset, headerOffset)
        }

        headerItem.position(
            if (nextHeaderOffset != Int.MIN_VALUE) minOf(offset, nextHeaderOffset - headerItem.size) else offset,
            layoutWidth,
            layoutHeight
        )
        // Replacing the entry keeps one entry per index. Inserting at 0 puts the header first.
        if (indexInVisibleItems != -1) {
            composedVisibleItems[indexInVisibleItems] = headerItem
        } else {
            composedVisibleItems.add(0, headerItem)
        }

        return headerItem
    }
}
