/*
 * Adapts staggered grid interval content to the item provider interface. The item count, content
 * types and spans come straight from intervalContent. Item maps a global index to its interval and
 * runs that interval's item lambda with the local position, inside a pinnable wrapper that uses
 * the grid state's interaction source.
 */
package unnamed

import androidx.compose.runtime.Composable

private class StaggeredGridItemProvider(
    private val state: StaggeredGridState,
    private val intervalContent: StaggeredIntervalContent,
    override val keyIndexMap: KeyIndexMap,
) : TargetMode {

    override val itemCount: Int get() = intervalContent.itemCount

    override fun getIndex(key: Any): Int = keyIndexMap.getIndex(key)

    @Composable
    override fun Item(index: Int, key: Any) {
        PinnableItem(key, index, state.getInteractionSource()) {
            // Resolve the interval holding this item and its position inside that interval
            val interval = intervalContent.intervals[index]
            // Example: index 13 in an interval that starts at 10 gives local index 3.
            val intervalIndex = index - interval.startIndex
            val content = interval.value as StaggeredInterval
            content.item.invoke(StaggeredItemScope, intervalIndex)
        }
    }

    override fun getContentType(index: Int): Any? {
        return intervalContent.getContentType(index)
    }

    /**
     * Equality and hashCode consider only intervalContent, so providers with a different state or
     * keyIndexMap still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StaggeredGridItemProvider) return false

        return intervalContent == other.intervalContent
    }

    /**
     * A key from keyIndexMap wins, and the interval's own key is used only when that lookup
     * returns null.
     */
    override fun getKey(index: Int): Any = keyIndexMap.getKey(index) ?: intervalContent.getKey(index)

    override fun hashCode(): Int = intervalContent.hashCode()

    override fun getPromoActions(): SpanProvider {
        return intervalContent.spanProvider
    }
}
