/*
 * Holds the outcome of one list measure pass and forwards the jd7 interface to the wrapped
 * measureResult. The first-item offset, forward-scroll flag and consumed scroll can only change
 * from inside, and only through scrollBy. scrollBy shifts the existing layout in place when the
 * visible items leave enough room, updating both this object and each visible item. When it
 * returns false, no state has changed.
 */
package unnamed

internal class ListMeasureResult(
    val firstVisibleItem: pl6?,
    firstVisibleItemScrollOffset: Int,
    canScrollForward: Boolean,
    consumedScroll: Float,
    measureResult: jd7,
    val scrollBackAmount: Float,
    private val remeasureNeeded: Boolean,
    private val visibleItemsInfo: List<pl6>,
    private val viewportStartOffset: Int,
    private val viewportEndOffset: Int,
    private val totalItemsCount: Int,
    private val reverseLayout: Boolean,
    private val orientation: km8,
    private val afterContentPadding: Int,
    private val mainAxisItemSpacing: Int
) : ml6, jd7 by measureResult {

    var firstVisibleItemScrollOffset: Int = firstVisibleItemScrollOffset
        private set

    var canScrollForward: Boolean = canScrollForward
        private set

    var consumedScroll: Float = consumedScroll
        private set

    override fun a(): Int = totalItemsCount

    override fun b(): Int = mainAxisItemSpacing

    override fun c(): List<pl6> = visibleItemsInfo

    override fun e(): Int = viewportEndOffset

    override fun m(): Int = viewportStartOffset

    /**
     * True unless the first item is at index 0 with a zero offset; a null first item counts as
     * index 0.
     */
    val canScrollBackward: Boolean
        get() = (firstVisibleItem?.index ?: 0) != 0 ||
            firstVisibleItemScrollOffset != 0

    // Applies a small scroll to the current layout without a remeasure when the visible items allow it
    fun scrollBy(delta: Int, updateAnimations: Boolean): Boolean {
        // A pending remeasure or an empty list leaves nothing to shift in place.
        if (remeasureNeeded || visibleItemsInfo.isEmpty()) return false
        val consumable = firstVisibleItem
        if (consumable != null) {
            val currentFirstItemScrollOffset = firstVisibleItemScrollOffset
            // A positive delta lowers the offset: offset 30 with delta 10 gives 20.
            val amount = currentFirstItemScrollOffset - delta
            // The new offset must stay within 0 until the first item's k(), so the same item stays
            // first.
            if (amount in 0 until consumable.k()) {
                val firstItem = visibleItemsInfo.first()
                val lastItem = visibleItemsInfo.last()

                // If either edge item reports g(), the in-place shift is refused.
                val canConsume = if (firstItem.g() || lastItem.g()) {
                    false
                } else {
                    if (delta < 0) {
                        // For a negative delta, the smaller of the two edge values must exceed
                        // -delta: values 50 and 40 allow delta -30 but refuse delta -40.
                        val maxOffset = minOf(
                            firstItem.a() + firstItem.k() - viewportStartOffset,
                            lastItem.a() + lastItem.k() - viewportEndOffset
                        )
                        maxOffset > -delta
                    } else {
                        // For a non-negative delta, the smaller of the viewport bounds minus the
                        // edge items' a() must be strictly greater than delta.
                        val maxOffset = minOf(
                            viewportStartOffset - firstItem.a(),
                            viewportEndOffset - lastItem.a()
                        )
                        maxOffset > delta
                    }
                }

                if (canConsume) {
                    // Offset, every visible item and consumedScroll all take the same delta, which
                    // keeps them consistent.
                    firstVisibleItemScrollOffset -= delta
                    for (index in visibleItemsInfo.indices) {
                        visibleItemsInfo[index].b(delta, updateAnimations)
                    }
                    consumedScroll = delta.toFloat()
                    // A positive delta only ever turns canScrollForward on; nothing here turns it
                    // off.
                    if (!canScrollForward && delta > 0) {
                        canScrollForward = true
                    }
                    return true
                }
            }
        }
        return false
    }
}
