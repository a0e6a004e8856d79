/*
 * Measures every inline child with the same incoming constraints and reports a size equal to the
 * maximum width and height. Placement is handed to InlineChildrenPlacer.
 */
package unnamed

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastMap

internal object InlineChildrenMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = measurables.fastMap { it.measure(constraints) }
        return layout(constraints.maxWidth, constraints.maxHeight, placementBlock = InlineChildrenPlacer(placeables))
    }
}
