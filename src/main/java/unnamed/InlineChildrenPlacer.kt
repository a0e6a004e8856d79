/*
 * Places each measured child at the start-top corner via placeRelative, so the children overlap in
 * list order.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.fastForEach

internal class InlineChildrenPlacer(
    private val placeables: List<Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        placeables.fastForEach { placeable ->
            with(scope) {
                placeable.placeRelative(0, 0)
            }
        }
    }
}
