/*
 * Wraps a ListScrollState in a ScrollStateAdapter that forwards index, offset, layout and scroll
 * queries to it. Most members delegate directly. itemStride, itemOffset, scrollToItem and
 * estimateOffset derive their results from the wrapped state.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope

fun ListScrollState.toAdapter3(): ScrollStateAdapter {
    return object : ScrollStateAdapter {
        override fun firstVisibleItemIndex(): Int =this@toAdapter3.firstVisibleItemIndex()
        override fun firstVisibleItemOffset(): Int = this@toAdapter3.firstVisibleItemOffset()
        /**
         * The stride here is the sum of the start and end viewport padding.
         */
        override fun itemStride(): Int = this@toAdapter3.viewportStartPadding() + this@toAdapter3.viewportEndPadding()
        override fun lastVisibleItemIndex(): Int = this@toAdapter3.lastVisibleItemIndex()
        /**
         * first() throws when no items are visible.
         */
        override fun firstLayoutItemIndex(): Int = this@toAdapter3.layoutInfo().visibleItems.first().index

        override fun itemOffset(index: Int): Int {
            val layoutInfo = this@toAdapter3.layoutInfo().visibleItems
            // An index outside the visible items gives 0, the same result as a visible item at
            // offset 0.
            return layoutInfo.firstOrNull { it.index == index }?.offset ?: 0
        }

        override suspend fun scroll(block: suspend ScrollScope.() -> Unit) {
            this@toAdapter3.scroll(block = block)
        }

        override fun ScrollScope.scrollToItem(index: Int, scrollOffset: Int) {
            val itemSize = this@toAdapter3.viewportSize()
            // The pixel offset becomes a fraction of the viewport size: 150px in a 600px viewport
            // gives 0.25. A viewport size of 0 gives an infinite or NaN fraction.
            this@toAdapter3.scrollToItem(index, scrollOffset.toFloat() / itemSize)
        }

        override fun estimateOffset(targetIndex: Int, targetItemOffset: Int): kotlin.Float {
            // Example: target 7, current 4, stride 20 and target offset 5 give 3×20+5 = 65. A
            // target before the current index gives a negative estimate.
            return (targetIndex - currentIndex()).toFloat() * itemStride() + targetItemOffset
        }
    }
}
