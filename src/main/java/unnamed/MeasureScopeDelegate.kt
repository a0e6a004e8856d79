/*
 * Measure scope that takes density and intrinsic measuring from a wrapped scope and answers layout
 * calls with a fixed-size result whose placement step does nothing.
 */
package unnamed

internal class MeasureScopeDelegate(
    intrinsicMeasureScope: IntrinsicMeasureScope,
    override val layoutDirection: LayoutDirection
) : MeasureScope, IntrinsicMeasureScope by intrinsicMeasureScope {

    override fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<AlignmentLine, Int>,
        placementBlock: Placeable.PlacementScope.() -> Unit
    ): MeasureResult {
        // Negative sizes become 0; the check then rejects anything above 16777215, e.g. 16777216
        // has bit 24 set and fails.
        val w = width.coerceAtLeast(0)
        val h = height.coerceAtLeast(0)
        // Each dimension has to fit into 24 bits
        check((w and 0xFFFFFF.inv()) == 0 && (h and 0xFFFFFF.inv()) == 0) {
            "Size($w x $h) is out of range. Each dimension must be between 0 and 16777215."
        }
        return FixedSizeResult(w, h, alignmentLines)
    }

    private class FixedSizeResult(
        override val width: Int,
        override val height: Int,
        override val alignmentLines: Map<AlignmentLine, Int>,
    ) : MeasureResult {
        override fun placeChildren() {
            // Do nothing, as no layout is requested.
        }
    }

}
