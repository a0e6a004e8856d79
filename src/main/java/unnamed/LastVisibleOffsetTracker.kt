package unnamed

/**
 * Provides the offset of the last visible character of the current text layout.
 *
 * The offset is cached and only recomputed when the layout result changes.
 *
 * @param selectableId Identifier of the selectable this provider belongs to.
 * @param coordinatesCallback Callback to obtain the layout coordinates of the text.
 * @param layoutResultCallback Callback to fetch the current layout result.
 */
internal class LastVisibleOffsetTracker(
    private val selectableId: Long,
    private val coordinatesCallback: () -> lg6?,
    private val layoutResultCallback: () -> foc?,
) : OffsetProvider {

    /**
     * Stays -1 until a layout result has been processed.
     */
    private var lastOffset = -1
    private var lastLayoutResult: foc? = null

    @Synchronized
    private fun computeLastVisibleOffset(
        layoutResult: foc
    ): Int {
        // The check is by identity, so a new but equal layout result is still recomputed.
        if (lastLayoutResult !== layoutResult) {
            val possibleIndex = if (!layoutResult.f() || layoutResult.w().f()) {
                layoutResult.n() - 1
            } else {
                // Step back past lines positioned at or beyond the layout's bound.
                var i = layoutResult.r(ms5.f(layoutResult.B()))
                    .coerceAtMost(layoutResult.n() - 1)
                while (i >= 0 && layoutResult.v(i) >= ms5.f(layoutResult.B())) {
                    i--
                }
                // Clamped so a negative index never reaches the offset lookup below.
                i.coerceAtLeast(0)
            }

            lastOffset = layoutResult.o(possibleIndex, true)
            lastLayoutResult = layoutResult
        }

        return lastOffset
    }

    override fun getOffset(): Int {
        // With no layout result this returns 0 and leaves the cached offset unchanged.
        val layoutResult = layoutResultCallback() ?: return 0
        return computeLastVisibleOffset(layoutResult)
    }
}
