/*
 * Describes a chart grid line by its endpoints, label and paints, and places the label anchor
 * point just past the line's end (x2, y2), offset by fractions of the text size.
 */
package org.nordatra.app.activityes.debug.stats

import android.graphics.Paint
import android.graphics.Point

sealed class GridLine(
    val label: String,
    val x1: Int,
    val y1: Int,
    val x2: Int,
    val y2: Int,
    val textPaint: Paint,
    val gridPaint: Paint

) {
    val point = Point()

    class HorizontalGridLine(
        label: String, x1: Int, y1: Int, x2: Int, y2: Int, textPaint: Paint, gridPaint: Paint
    ) : GridLine(label, x1, y1, x2, y2, textPaint, gridPaint) {

        init {
            // Horizontal lines put the label half a text size right and 0.4 text size down; with
            // textSize 20 and end (100, 50) the point is (110, 58).
            point.x = (x2 + textPaint.textSize * 0.5f).toInt()
            point.y = (y2 + textPaint.textSize * 0.4f).toInt()
        }
    }

    class VerticalGridLine(
        label: String, x1: Int, y1: Int, x2: Int, y2: Int, textPaint: Paint, gridPaint: Paint
    ) : GridLine(label, x1, y1, x2, y2, textPaint, gridPaint) {
        init {
            point.x = (x2 + textPaint.textSize * 0.5f).toInt()
            // Vertical lines lift the label 0.3 text size above the end instead.
            point.y = (y2 - textPaint.textSize * 0.3f).toInt()
        }
    }
}
