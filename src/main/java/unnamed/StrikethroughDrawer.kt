/*
 * Draws one tilted rounded bar across the measured character boxes of a price. It is used as the
 * draw step that TextMaybeWithStrikethrough stores after text layout.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.TextUnit

internal class StrikethroughDrawer(
    private val rangeList: List<Rect>,
    private val isDiscountEnabledForThisBanner: Boolean,
    private val strokeColor: Color,
    private val strokeHeight: TextUnit
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // The pivot sits 80 px left of the first box when the discount flag is set, and 50 px left
        // otherwise. A box at x = 100 gives pivot x 20 or 50. rangeList must not be empty, because
        // first() throws on an empty list.
        val beginOfStrikethrough = Offset(
            x = rangeList.first().topLeft.x - if (isDiscountEnabledForThisBanner) 80f else 50f,
            y = rangeList.first().topLeft.y
        )
        with(drawScope) {
            val canvasSize = drawContext.size
            drawContext.canvas.save()

            drawContext.transform.rotate(
                degrees = -10f,
                pivot = beginOfStrikethrough,
            )
            // The width is the sum of the truncated box widths, so boxes of 10.6 and 9.4 give 19
            // px. The height and the corner radius both use strokeHeight in px.
            drawRoundRect(
                color = strokeColor,
                topLeft = rangeList.first().topLeft,
                size = Size(
                    rangeList.sumOf { it.width.toInt() }.toFloat(),
                    strokeHeight.toPx(),
                ),
                cornerRadius = CornerRadius(strokeHeight.toPx()),
            )

            // Restoring undoes the rotation, so later drawing in this scope is not tilted.
            drawContext.canvas.restore()
            drawContext.size = canvasSize
        }
    }
}
