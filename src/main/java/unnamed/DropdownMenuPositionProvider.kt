/*
 * Works out where a dropdown popup goes on screen. It first picks the first horizontal candidate
 * that fits inside the window, then the first vertical candidate that fits within the vertical
 * margins. If no candidate fits, it uses an anchor-relative fallback. The anchor and the final
 * menu rectangle go to the callback before the offset is returned. equals and hashCode cover all
 * three constructor values, so providers built from the same values compare equal.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions a dropdown menu relative to its anchor, taking [contentOffset] into account,
 * and reports the resulting bounds through [onPositionCalculated].
 */
class DropdownMenuPositionProvider(
    private val contentOffset: DpOffset,
    private val density: Density,
    private val onPositionCalculated: (IntRect, IntRect) -> Unit
) : PopupPositionProvider {
    /**
     * Example in LTR with zero offset: window width 1000, menu width 300, anchor from 800 to 900.
     * leftToAnchorLeft is 800, which fails because 800+300 > 1000. rightToAnchorRight is 900−300 =
     * 600, which fits, so x = 600.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // The min margin above and below the menu, relative to the screen.
        val verticalMargin = with(density) { MenuVerticalMargin.roundToPx() }
        // The content offset, mirrored horizontally for right-to-left layouts.
        val contentOffsetX = with(density) {
            // In RTL the sign flips, so a positive x offset moves the menu left.
            contentOffset.x.roundToPx() * (if (layoutDirection == LayoutDirection.Ltr) 1 else -1)
        }
        val contentOffsetY = with(density) { contentOffset.y.roundToPx() }

        // Compute horizontal position.
        val leftToAnchorLeft = anchorBounds.left + contentOffsetX
        // Lines the menu's right edge up with the anchor's right edge.
        val rightToAnchorRight =
            anchorBounds.right - popupContentSize.width + contentOffsetX
        // The last fallback pins the menu to one window edge, chosen by where the anchor sits.
        val rightToWindowRight = windowSize.width - popupContentSize.width
        val leftToWindowLeft = 0

        // Candidates in order of priority
        val position = (if (layoutDirection == LayoutDirection.Ltr)
            listOf(
                leftToAnchorLeft,
                rightToAnchorRight,
                if (anchorBounds.left < 0) leftToWindowLeft else rightToWindowRight
            )
        else
            listOf(
                rightToAnchorRight,
                leftToAnchorLeft,
                if (anchorBounds.right <= windowSize.width) leftToWindowLeft else rightToWindowRight
            ))
            .firstOrNull {
                // A candidate fits only if the whole menu lies between 0 and the window width.
                // When none fits, the right-aligned anchor position is used even if it overflows.
                it >= 0 && it + popupContentSize.width <= windowSize.width
            } ?: rightToAnchorRight

        // Compute vertical position.
        val topToAnchorBottom = verticalMargin.coerceAtLeast(anchorBounds.bottom + contentOffsetY)
        // Puts the menu's bottom at the anchor's top, with the y offset applied upward.
        val bottomToAnchorTop =
            anchorBounds.top - popupContentSize.height - contentOffsetY
        // Centres the menu vertically on the anchor's top edge.
        val centerToAnchorTop =
            anchorBounds.top - popupContentSize.height / 2 + contentOffsetY
        // Pins the menu's bottom verticalMargin above the window's bottom.
        val bottomToWindowBottom = windowSize.height - popupContentSize.height - verticalMargin

        // Candidates in order of priority
        val y = listOf(
            topToAnchorBottom,
            bottomToAnchorTop,
            centerToAnchorTop,
            bottomToWindowBottom

        ).firstOrNull {
            // A candidate must leave verticalMargin free at both top and bottom. The below-anchor
            // candidate was already raised to at least verticalMargin, so it can pass the top
            // check when the anchor sits higher. If nothing fits, the above-anchor position is
            // used.
            it >= verticalMargin && it + popupContentSize.height <= windowSize.height - verticalMargin
        } ?: bottomToAnchorTop

        // Reports bounds in the same coordinates as anchorBounds, with the menu rectangle built
        // from the chosen position and the content size.
        onPositionCalculated(
            anchorBounds,
            IntRect(position, y, position + popupContentSize.width, y + popupContentSize.height)
        )
        return IntOffset(position, y)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DropdownMenuPositionProvider) return false

        if (contentOffset != other.contentOffset) return false
        if (density != other.density) return false
        if (onPositionCalculated != other.onPositionCalculated) return false

        return true
    }

    /**
     * Combines the same three values that equals compares, so equal providers give equal hashes.
     */
    override fun hashCode(): Int {
        var result = contentOffset.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + onPositionCalculated.hashCode()
        return result
    }

    override fun toString(): String {
        return "DropdownMenuPositionProvider(contentOffset=$contentOffset, density=$density, " +
                "onPositionCalculated=$onPositionCalculated)"
    }
}
