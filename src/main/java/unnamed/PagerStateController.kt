/*
 * Keeps a pager's current page and fractional offset in observable int and float states, updated
 * from measure results, scroll deltas and explicit snaps. onMeasured remembers the key of the
 * first visible page so that updatePageFromItems can relocate the page after the items change.
 * snapToPage clears that key. Page updates are also passed to flingTracker.
 */
package unnamed

class PagerStateController(
    currentPage: Int,
    currentPageOffsetFraction: Float,
    private val state: PagerState
) {
    private var lastItemKey: Any? = null
    private var hasMeasured: Boolean = false

    private val currentPageState = createIntState(currentPage)
    private val offsetState = createFloatState(currentPageOffsetFraction)

    val currentPage: Int get() = currentPageState.intValue

    val currentOffset: Float get() = offsetState.floatValue

    val flingTracker = FlingTracker(currentPage, 30, 100)

    /**
     * Example: page 2 with offset 0.5 and pageSizeWithSpacing 100 gives 250.
     */
    val targetPage: Int
        get() = MathUtils.toIntFromFloat((currentPage + currentOffset) * state.pageSizeWithSpacing)

    private fun setCurrentPage(value: Int) {
        currentPageState.intValue = value
    }

    private fun setOffsetValue(value: Float) {
        offsetState.floatValue = value
    }

    private fun updatePageAndOffset(page: Int, offset: Float) {
        setCurrentPage(page)
        flingTracker.update(page)
        // Maps -0f to plain 0f, so a negative zero offset is never stored.
        setOffsetValue(
            if (kotlin.math.abs(offset) == 0f) 0f else offset
        )
    }

    fun applyScrollDelta(delta: Int) {
        // Converts delta into a fraction of one page; a zero page size adds nothing instead of
        // producing an infinite or NaN offset. Example: delta 50 with size 200 adds 0.25.
        val pageDelta = if (state.pageSizeWithSpacing == 0) 0f else delta.toFloat() / state.pageSizeWithSpacing.toFloat()
        val newOffset = currentOffset + pageDelta
        setOffsetValue(newOffset)
    }

    fun updatePageFromItems(itemProvider: ItemProvider, index: Int): Int {
        // Searches for the remembered key starting from index. The current page changes only when
        // the found position differs from index, and that position is returned in either case.
        val newClosestPageIndex = itemProvider.findIndexByKey(
            key = lastItemKey,
            startIndex = index
        )

        if (index != newClosestPageIndex) {
            setCurrentPage(newClosestPageIndex)
            flingTracker.update(index)
        }

        return newClosestPageIndex
    }

    fun snapToPage(index: Int, scrollOffsetFraction: Float) {
        updatePageAndOffset(index, scrollOffsetFraction)
        lastItemKey = null
    }

    fun onOffsetChanged(offsetFraction: Float) {
        setOffsetValue(offsetFraction)
    }

    fun onMeasured(measureResult: PagerMeasureResult) {
        lastItemKey = measureResult.firstVisiblePage?.key

        // Until a result with visible pages arrives, empty results are skipped, so the page and
        // offset given to the constructor survive. After that, every result updates them, falling
        // back to page 0 when no page is visible.
        if (hasMeasured || measureResult.visiblePagesInfo.isNotEmpty()) {
            hasMeasured = true

            val firstPage = measureResult.firstVisiblePage?.index ?: 0
            updatePageAndOffset(firstPage, measureResult.currentPageOffsetFraction)
        }
    }
}
