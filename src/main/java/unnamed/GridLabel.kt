/*
 * Text labels for grid lines, each anchored beside the line's end point (x2, y2) and offset by
 * fractions of the text paint's size.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Point

sealed class GridLabel(val label: String, val x1: Int, val y1: Int,
                       val x2: Int, val y2: Int, val textPaint: Paint, val gridPaint: Paint) {
    /**
     * Each subclass sets this in its init block; the base class leaves it at (0, 0).
     */
    val anchorPoint = Point()

    class AboveLineLabel(label: String, x1: Int, y1: Int, x2: Int, y2: Int, textPaint: Paint, gridPaint: Paint)
        : GridLabel(label, x1, y1, x2, y2, textPaint, gridPaint) {

        init {
            // For example, with textSize 20 the anchor lands 10 px right of x2 and 6 px above y2,
            // and toInt drops any fraction.
            anchorPoint.x = (x2 + (textPaint.textSize * 0.5f)).toInt()
            anchorPoint.y = (y2 - (textPaint.textSize * 0.3f)).toInt()
        }
    }

    class BelowLineLabel(label: String, x1: Int, y1: Int, x2: Int, y2: Int, textPaint: Paint, gridPaint: Paint)
        : GridLabel(label, x1, y1, x2, y2, textPaint, gridPaint) {

        init {
            anchorPoint.x = (x2 + (textPaint.textSize * 0.5f)).toInt()
            // The below-line variant moves down by 0.4 of the text size instead, so textSize 20
            // gives 8 px below y2.
            anchorPoint.y = (y2 + (textPaint.textSize * 0.4f)).toInt()
        }
    }
}
