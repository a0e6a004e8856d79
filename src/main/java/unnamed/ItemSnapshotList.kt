/*
 * Exposes padded data as one list without copying the items: size adds up the three parts, and get
 * maps an index by range.
 */
package unnamed

/**
 * A read-only list of [items] with [placeholdersBefore] null placeholders before them
 * and [placeholdersAfter] null placeholders after them.
 */
internal class ItemSnapshotList<T : Any>(
    private val placeholdersBefore: Int,
    private val placeholdersAfter: Int,
    private val items: List<T>,
) : AbstractList<T?>() {

    /**
     * With 2 placeholders before, 3 items and 1 after, size is 6: indices 0 and 1 give null, 2 to
     * 4 give items 0 to 2, 5 gives null, and any other index throws.
     */
    override fun get(index: Int): T? {
        return when (index) {
            in 0 until placeholdersBefore -> null
            in placeholdersBefore until placeholdersBefore + items.size -> {
                items[index - placeholdersBefore]
            }
            in placeholdersBefore + items.size until size -> null
            else -> throw IndexOutOfBoundsException(
                "Illegal attempt to access index $index in ItemSnapshotList of size $size"
            )
        }
    }

    override val size: Int
        get() = placeholdersBefore + items.size + placeholdersAfter
}
