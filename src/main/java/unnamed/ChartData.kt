package unnamed

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import androidx.annotation.ColorInt
import kotlin.math.ceil
import org.nordatra.app.R
import org.nordatra.app.activityes.debug.stats.WeekStatDto

/**
 * The week chart's geometry on a canvas of [width] x [height]: one column a day (its touch area, its
 * bar and the bar's segments, one a category, stacked from the bottom) and the hour grid, labelled on
 * the right. The tallest day sets the grid's top, in whole hours.
 */
class ChartData(context: Context, width: Int, height: Int, week: WeekStatDto) {

    class Segment(@ColorInt val color: Int, val rect: Rect)

    class Column(val bounds: Rect, val clipRect: Rect, val segments: List<Segment>)

    class GridLabel(
        val label: String, val x1: Float, val y1: Float, val x2: Float, val y2: Float,
        val textPaint: Paint, val gridPaint: Paint
    ) {
        /** The label sits just past the line's end, as [org.nordatra.app.activityes.debug.stats.GridLine] places it. */
        val anchorPoint = PointF(x2 + textPaint.textSize * 0.5f, y2 + textPaint.textSize * 0.4f)
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.color(R.color.gridColor)
        textSize = context.resources.getDimensionPixelSize(R.dimen.labelSize).toFloat()
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.color(R.color.gridColor)
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.gridWidth).toFloat()
    }

    /** The bars' width: the canvas less the labels' column. */
    val chartWidthPx: Int = (width - textPaint.textSize * 3).toInt().coerceAtLeast(0)
    val barAreaWidthPx: Int = chartWidthPx / DAYS

    private val top = textPaint.textSize.toInt()
    private val bottom = height - textPaint.textSize.toInt()
    private val hours = ceil(week.daysMinutesMax / 60.0).toInt().coerceAtLeast(1)

    private fun y(minutes: Int): Int = bottom - (bottom - top) * minutes / (hours * 60)

    val gridLabels: List<GridLabel> = listOf(0, hours / 2, hours).distinct().map { h ->
        val y = y(h * 60).toFloat()
        GridLabel(h.toString(), 0f, y, chartWidthPx.toFloat(), y, textPaint, gridPaint)
    }

    val columns: List<Column> = week.dayInfos.take(DAYS).mapIndexed { i, day ->
        val left = i * barAreaWidthPx + barAreaWidthPx / 4
        val right = left + barAreaWidthPx / 2
        var minutes = 0
        val segments = day.categoryInfos.map {
            val from = y(minutes)
            minutes += it.time
            Segment(it.category.color, Rect(left, y(minutes), right, from))
        }
        Column(
            Rect(i * barAreaWidthPx, 0, (i + 1) * barAreaWidthPx, height),
            Rect(left, y(day.totalMinutes), right, bottom),
            segments
        )
    }

    companion object {
        const val DAYS = 7
    }
}

/** A copy of the list, so drawing is not disturbed by a change made meanwhile. */
fun <T> List<T>.toSnapshotList(): List<T> = toList()
