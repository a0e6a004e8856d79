/*
 * A layout node that measures its child without bound along the scroll axis and sizes itself to
 * the child, clamped to the incoming maximum. It passes the overflow and the viewport extent to
 * scrollerState, then offsets the child by the current scroll when placing it. The intrinsic
 * queries apply the same axis rule.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class ScrollLayoutNode(
    var scrollerState: yza,
    isReversed: Boolean,
    isVertical: Boolean,
) : Modifier.Node(), lh6 {
    var isReversed: Boolean = isReversed
    var isVertical: Boolean = isVertical

    override fun kd7.b(measurable: ConstrainedMeasurable, constraints: Long): jd7 {
        l41.a(constraints, if (isVertical) km8.Vertical else km8.Horizontal)
        // The child gets an unbounded main axis but keeps the cross-axis maximum, so it can grow
        // only in the scroll direction.
        val childConstraints = ConstraintsReader.copy(
            constraints,
            maxWidth = if (isVertical) ConstraintsReader.maxWidth(constraints) else Integer.MAX_VALUE,
            maxHeight = if (isVertical) Integer.MAX_VALUE else ConstraintsReader.maxHeight(constraints),
        )
        val placeable = measurable.measure(childConstraints)
        val width = placeable.F0().coerceAtMost(ConstraintsReader.maxWidth(constraints))
        val height = placeable.w0().coerceAtMost(ConstraintsReader.maxHeight(constraints))
        // The overflow is how far the child exceeds the viewport. For example, a child 1000 tall
        // with a max height of 400 gives height 400 and scrollHeight 600.
        val scrollHeight = placeable.w0() - height
        val scrollWidth = placeable.F0() - width
        val side = if (isVertical) scrollHeight else scrollWidth
        scrollerState.r(side)
        scrollerState.t(if (isVertical) height else width)

        return V0(width, height) {
            // The scroll is clamped to 0..side, so a stale value larger than the new overflow
            // cannot push the child too far.
            val scroll = scrollerState.p().coerceIn(0, side)
            // With side 600 and scroll 100, the normal offset is -100 and the reversed offset is
            // -500, so scroll 0 in reversed mode shows the child's far end.
            val absScroll = if (isReversed) scroll - side else -scroll
            val xOffset = if (isVertical) 0 else absScroll
            val yOffset = if (isVertical) absScroll else 0
            placeable.n(xOffset, yOffset)
        }
    }

    /**
     * Along the scroll axis the child is asked with an unbounded size; across it, the given size
     * is passed through.
     */
    override fun sv5.g(measurable: qv5, height: Int): Int {
        return if (isVertical) {
            measurable.O(Integer.MAX_VALUE)
        } else {
            measurable.O(height)
        }
    }

    override fun sv5.r(measurable: qv5, width: Int): Int {
        return if (isVertical) {
            measurable.k(width)
        } else {
            measurable.k(Integer.MAX_VALUE)
        }
    }

    override fun sv5.t(measurable: qv5, width: Int): Int {
        return if (isVertical) {
            measurable.K(width)
        } else {
            measurable.K(Integer.MAX_VALUE)
        }
    }

    override fun sv5.A(measurable: qv5, height: Int): Int {
        return if (isVertical) {
            measurable.Q(Integer.MAX_VALUE)
        } else {
            measurable.Q(height)
        }
    }
}
