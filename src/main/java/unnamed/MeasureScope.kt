/*
 * Adds a default layout implementation that checks the requested size and wraps the size,
 * alignment lines and placement block in a private MeasureResult. That result runs the placement
 * block later, when placeChildren is called.
 */
package unnamed

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable

@JvmDefaultWithCompatibility
interface MeasureScope : IntrinsicMeasureScope {
    open fun layout(width: Int, height: Int, alignmentLines: Map<AlignmentLine, Int> = emptyMap(), placementBlock: Placeable.PlacementScope.() -> Unit): MeasureResult {
        // Any bit above the low 24 is rejected, so the allowed range is 0 to 16777215. For
        // example, -1 sets the sign bit and 16777216 sets bit 24, and both fail.
        if (width and 16777215.inv() != 0 || height and 16777215.inv() != 0) {
            error("Size($width x $height) is out of range. Each dimension must be between 0 and ${16777215 ushr 0}.")
        }
        // Nothing is placed here; the block is kept and runs only in placeChildren.
        return MeasuredLayout(
            width = width,
            height = height,
            alignmentLines = alignmentLines,
            scope = this@MeasureScope,
            placementBlock = placementBlock,
        )
    }


    private class MeasuredLayout : MeasureResult {
        constructor(width: Int, height: Int, alignmentLines: Map<AlignmentLine, Int>, scope: MeasureScope, placementBlock: Placeable.PlacementScope.() -> Unit) {
            this.width = width
            this.height = height
            this.alignmentLines = alignmentLines
            this.measureScope = scope
            this.placementBlock = placementBlock
        }

        override val width: Int
        override val height: Int
        override val alignmentLines: Map<AlignmentLine, Int>
        private val measureScope: MeasureScope
        private val placementBlock: Placeable.PlacementScope.() -> Unit

        override fun placeChildren() {
            val scope = measureScope
            // A scope that owns a placement scope passes it through. Any other scope gets a new
            // PlacementScopeImpl built from the stored width and the scope's layout direction.
            if (scope is PlacementScopeOwner) {
                val placementScope = scope.placementScope
                placementBlock(placementScope)
                return
            } else {
                placementBlock(PlacementScopeImpl(width, measureScope.layoutDirection))
                return
            }
        }
    }
}
