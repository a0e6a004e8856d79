/*
 * Lays out single-line text content that may be wider than its field and scrolls it horizontally.
 * measure removes the width limit only when the content's max intrinsic width reaches the field's
 * max width. It reports a width clamped to that limit. During placement it computes the cursor
 * rectangle and passes it, with the viewport and content widths, into the shared scroll state. It
 * then places the content shifted by the resulting offset. equals and hashCode compare all four
 * constructor properties.
 */
package unnamed

import kotlin.math.min

internal class HorizontalScrollLayoutModifier(
    val scrollerPosition: TextFieldScrollState,
    val cursorOffset: Int,
    val transformedText: TransformedText,
    val textLayoutResultProvider: () -> TextLayoutResult?
) : LayoutModifier {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Measure with loosen width constraints if the max intrinsic is great than the max width
        // constraints.
        val singleLineConstraints = if (
            measurable.maxIntrinsicWidth(constraints.maxHeight) < constraints.maxWidth
        ) {
            constraints
        } else {
            // Removes the upper width bound so the content can be wider than the field.
            constraints.copy(maxWidth = Int.MAX_VALUE)
        }
        val placeable = measurable.measure(singleLineConstraints)
        // For example, content measured 500 px wide with maxWidth 300 reports width 300 while
        // contentSize stays 500, leaving 200 px that the scroll state can offset through.
        val width = min(placeable.width, constraints.maxWidth)
        val height = placeable.height
        return layout(width, height) {
            // This runs inside the placement block, so the text layout result is read at placement
            // time rather than at measurement. When the provider returns null, a null layout input
            // is passed on.
            val cursorRect = getCursorRect(
                scope = this@measure,
                cursorOffset = cursorOffset,
                transformedText = transformedText,
                textLayoutResult = textLayoutResultProvider()?.layoutInput,
                isRtl = layoutDirection == LayoutDirection.Rtl,
                textFieldWidth = placeable.width,
            )

            // Update the scroller with the cursor position
            scrollerPosition.update(
                orientation = Orientation.Horizontal,
                singleLineCursorRectState = cursorRect,
                viewportSize = width,
                contentSize = placeable.width
            )

            // The offset is negated so that a positive scroll moves the content toward the start
            // edge. placeRelative mirrors the x position in right-to-left layouts.
            placeable.placeRelative((-scrollerPosition.offset).toIntFromFloat(), 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HorizontalScrollLayoutModifier) return false

        if (scrollerPosition != other.scrollerPosition) return false
        if (cursorOffset != other.cursorOffset) return false
        if (transformedText != other.transformedText) return false
        if (textLayoutResultProvider != other.textLayoutResultProvider) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scrollerPosition.hashCode()
        result = 31 * result + cursorOffset.hashCode()
        result = 31 * result + transformedText.hashCode()
        result = 31 * result + textLayoutResultProvider.hashCode()
        return result
    }

    override fun toString(): String {
        return "HorizontalScrollLayoutModifier(scrollerPosition=$scrollerPosition, cursorOffset=$cursorOffset, transformedText=$transformedText, textLayoutResultProvider=$textLayoutResultProvider)"
    }
}
