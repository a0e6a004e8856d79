/*
 * Defines a two-axis alignment contract that turns a content size and an available space into an
 * offset, along with single-axis horizontal and vertical variants that return one coordinate. The
 * companion provides ready-made instances, all built from BiasAlignment with biases of -1, 0 or 1.
 */
package unnamed

interface Alignment3 {

    fun interface AlignmentHorizontal {
        /**
         * Only the horizontal variant takes layoutDirection, which lets an implementation resolve
         * start and end differently for right-to-left layouts.
         */
        fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int
    }

    fun interface AlignmentVertical {

        fun align(size: Int, space: Int): Int
    }

    fun align(
        size: IntSize,
        space: IntSize,
        layoutDirection: LayoutDirection
    ): IntOffset

    companion object {

        /**
         * The nine two-axis presets cover every pair of -1, 0 and 1. Presets sharing Start, Center
         * or End share the first argument, and presets sharing Top, Center or Bottom share the
         * second.
         */
        val TopStart: Alignment3 = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment3 = BiasAlignment(0f, -1f)
        val TopEnd: Alignment3 = BiasAlignment(1f, -1f)

        val CenterStart: Alignment3 = BiasAlignment(-1f, 0f)
        val Center: Alignment3 = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment3 = BiasAlignment(1f, 0f)

        val BottomStart: Alignment3 = BiasAlignment(-1f, 1f)
        val BottomCenter: Alignment3 = BiasAlignment(0f, 1f)
        val BottomEnd: Alignment3 = BiasAlignment(1f, 1f)

        val Top: AlignmentVertical = BiasAlignment.Vertical(-1f)
        val Bottom: AlignmentVertical = BiasAlignment.Vertical(1f)
        val CenterVertically: AlignmentVertical = BiasAlignment.Vertical(0f)

        val Start: AlignmentHorizontal =
            BiasAlignment.Horizontal(-1f)
        val End: AlignmentHorizontal = BiasAlignment.Horizontal(1f)
        val CenterHorizontally: AlignmentHorizontal =
            BiasAlignment.Horizontal(0f)
    }
}
