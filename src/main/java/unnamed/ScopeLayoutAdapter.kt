package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.LayoutDirection

/**
 * A [Placeable.PlacementScope] that takes the parent layout direction and width from [within].
 */
internal class ScopeLayoutAdapter(private val within: NodeCoordinator) : Placeable.PlacementScope() {

    /**
     * Read on each access, so these follow the current direction and width of within.
     */
    override val parentLayoutDirection: LayoutDirection
        get() = within.layoutDirection

    override val parentWidth: Int
        get() = within.width
}
