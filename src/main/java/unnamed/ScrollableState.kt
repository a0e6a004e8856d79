package unnamed

interface ScrollableState {

    /**
     * @param scrollPriority determines the priority of this scroll interaction.
     *
     * @param block the scroll logic, run with a [ScrollScope] as receiver.
     */
    public suspend fun scroll(
        scrollPriority: ScrollPriority = ScrollPriority.Default,
        block: suspend ScrollScope.() -> Unit
    )
    /**
     * Dispatches a raw scroll delta to be consumed by this [ScrollableState].
     *
     * @param delta attempted scroll needed to be consumed.
     * @return amount of the delta which was consumed
     */
    public fun dispatchRawDelta(delta: Float): Float

    public val isScrollInProgress: Boolean

    /**
     * Both directions default to true. Implementations that know their bounds should override
     * them, or callers will assume scrolling is always possible.
     */
    public val canScrollForward: Boolean
    get() = true

    public val canScrollBackward: Boolean
    get() = true
}
