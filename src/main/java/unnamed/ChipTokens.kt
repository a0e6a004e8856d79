/*
 * Design constants for chips, several of them chained aliases, so changing a base value moves
 * every token derived from it.
 */
package unnamed

import androidx.compose.ui.unit.dp

internal object ChipTokens {
    val DisabledContainerColor = ColorSchemeKeyTokens.OnSurface
    val LeadingIconSize = 24.dp
    val ContainerColor = ColorSchemeKeyTokens.Primary
    /**
     * Focus, hover and pressed container colors all resolve to Primary through this chain.
     */
    val FocusContainerColor = ContainerColor
    val HoverContainerColor = FocusContainerColor
    val PressedContainerColor = HoverContainerColor
    val ShapeCorner = ShapeKeyTokens.CornerFull
    val ContainerHeight = 40.dp
    val SupportingColor = ColorSchemeKeyTokens.OnSurfaceVariant
    /**
     * Trailing, focus and pressed trailing colors all resolve to OnSurfaceVariant.
     */
    val TrailingColor = SupportingColor
    val TrailingFocusColor = TrailingColor
    val TrailingPressedColor = TrailingFocusColor
}
