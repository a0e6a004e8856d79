/*
 * Delegates scrolling, raw deltas and in-progress status to a wrapped scrollable state, but
 * answers whether forward or backward scrolling is possible from the text field scroll state's
 * offset instead.
 */
package unnamed

class ScrollableStateWrapper(
    private val scrollableState: ScrollableState,
    scrollerPosition: TextFieldScrollState
) : ScrollableState {

    /**
     * Derived states recompute only when offset or maxOffset change; at offset equal to maxOffset,
     * forward reports false.
     */
    private val canScrollForwardState = derivedStateOf { scrollerPosition.offset < scrollerPosition.maxOffset }
    private val canScrollBackwardState = derivedStateOf { scrollerPosition.offset > 0f }

    override val canScrollForward: Boolean
        get() = canScrollForwardState.value

    override val canScrollBackward: Boolean
        get() = canScrollBackwardState.value

    override suspend fun scroll(
        scrollPriority: ScrollPriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        scrollableState.scroll(scrollPriority, block)
    }

    override fun dispatchRawDelta(delta: Float): Float = scrollableState.dispatchRawDelta(delta)

    override val isScrollInProgress: Boolean
        get() = scrollableState.isScrollInProgress

}
