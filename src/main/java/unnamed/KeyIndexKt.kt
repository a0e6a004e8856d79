package unnamed

/**
 * Falls back to lastKnownIndex when the key is null, there are no items, or getIndex gives -1.
 */
fun gk6.findIndexByKey(key: Any?, lastKnownIndex: Int): Int {
    return if (key == null || itemCount == 0) {
        // No key or no items, so the last known index is kept
        -1
    } else if (lastKnownIndex < itemCount && key == getKey(lastKnownIndex)) {
        // this item is still at the same index
        lastKnownIndex
    } else {
        // the list has been reordered, find where our item is now
        getIndex(key)
    }.takeIf { it != -1 } ?: lastKnownIndex
}
