/*
 * Helpers that build placement scopes for an owner or a lookahead-capable placeable, and return
 * one shared Constraints instance and one shared no-op graphics layer block.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope

private val NoOpLayerBlock: (GraphicsLayerScope) -> Unit = {}

private val DefaultConstraints = Constraints()

internal fun placementScope(owner: Owner): Placeable.PlacementScope = OuterPlacementScope(owner)

internal fun lookaheadPlacementScope(lookaheadCapablePlaceable: LookaheadCapablePlaceable): Placeable.PlacementScope {
    return ScopeLayoutAdapter(lookaheadCapablePlaceable)
}

internal fun zeroConstraints(): Constraints = DefaultConstraints

internal fun noOpLayerBlock(): (GraphicsLayerScope) -> Unit = NoOpLayerBlock
