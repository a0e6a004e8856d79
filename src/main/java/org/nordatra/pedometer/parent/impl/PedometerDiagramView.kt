package org.nordatra.pedometer.parent.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.nordatra.styles.parent.R.font
import org.nordatra.tenetds.R.color
import org.nordatra.strings.R.string
import unnamed.DimensionUtils

/**
 * A custom View that draws a bar chart showing the number of steps per day.
 * The chart isn't interactive, users can't scroll or click on bars.
 *
 * Horizontal grid lines with step labels are drawn behind the bars, today's bar has its own color,
 * a line with a pill-shaped label marks today's step count, and weekday labels are drawn under the bars.
 */
internal class PedometerDiagramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Days with their number of steps, one bar each. The first item is drawn as the rightmost bar.
     */
    private var days = listOf<PedometerState.DaySteps>()

    /**
     * Step values, in thousands, of the horizontal grid lines.
     */
    private var stepValues = listOf<Float>(4f, 8f, 12f)

    /**
     * Highest grid line value, in thousands of steps. Bars and lines are drawn relative to it.
     */
    private var maxSteps = 0f

    /**
     * The number of steps walked today, in thousands. It sets the Y coordinate of the today line.
     */
    private var todaySteps = 0f


    /**
     * The list of horizontal lines, drawn behind the bars at the corresponding Y coordinate (depending on stepValues).
     */
    private var gridLines = mutableListOf<CanvasLine>()
    /**
     * The step labels at the right edge of the view, vertically centered on the grid lines.
     */
    private var gridLabels = mutableListOf<CanvasText>()

    /**
     * The horizontal line at today's number of steps, with a pill drawn around its label.
     * It's only built when at least one day has steps.
     */
    private var todayLine: CanvasLine? = null

    /**
     * The number of steps for today, positioned at the end of the view, on the same line with todayLine.
     * Only visible if todayLine is visible.
     */
    private var todayLabel: CanvasText? = null

    /**
     * Weekday labels positioned at the bottom of the view under each bar.
     */
    private var dayLabels: List<CanvasText> = listOf()

    /**
     * The width of each bar.
     */
    private var dayWidth = 0f

    /**
     * The path of the today's bar which should have another color than other days.
     */
    private val todayBarPath = Path()

    /**
     * All other days bars have the same color, so they should be painted with that color as a single path.
     */
    private val pastBarPath = Path()

    /**
     * The horizontal coordinate where the horizontal lines start.
     */
    private var barsLeft = 0f

    /**
     * The right edge of the chart area, left of the step labels.
     */
    private var barsRight = 0f

    /**
     * The maximum possible vertical coordinate where a bar can be drawn.
     */
    private var barsBottom = 0f

    /**
     * The X coordinate where the pill behind todayLabel starts.
     */
    private var todayLabelX = 0f

    private val barColor = ContextCompat.getColor(context, color.deep_300)

    private val gridColor = ContextCompat.getColor(context, color.unique_bg_graf_container_card)

    private val todayBarColor = ContextCompat.getColor(context, color.primary_500)

    private val stepsLabelColor = ContextCompat.getColor(context, color.deep_400)

    private val dayLabelColor = ContextCompat.getColor(context, color.deep_700)

    private val todayPillColor = ContextCompat.getColor(context, color.primary_100)

    private val barPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = barColor
    }

    private val todayBarPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = todayBarColor
    }

    private val gridPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = gridStrokeWidth
        color = gridColor
        pathEffect = null
    }

    private val stepsLabelPaint = Paint().apply {
        isAntiAlias = true
        textSize = stepsLabelTextSize
        color = stepsLabelColor
        typeface = ResourcesCompat.getFont(context, font.roboto_medium)
    }

    private val todayLabelPaint = Paint().apply {
        isAntiAlias = true
        textSize = todayTextSize
        color = todayBarColor
        typeface = ResourcesCompat.getFont(context, font.roboto_medium)
    }

    private val dayLabelPaint = TextPaint().apply {
        textSize = dayLabelTextSize
        color = dayLabelColor
        typeface = ResourcesCompat.getFont(context, font.roboto_regular)
    }

    private val todayLinePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = gridStrokeWidth
        color = todayBarColor
        pathEffect = null
    }

    private val todayPillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = todayPillColor
    }

    private fun getBackgroundLinesStepsTexts(): List<String> {
        return stepValues.map { formatStepsLabel(it) }
    }

    private fun getSpaceForStepsRightText(): Float {
        // The longest label is picked by character count, not by measured width.
        val text = getBackgroundLinesStepsTexts().maxByOrNull { it.length }
        return stepsLabelPaint.measureText(text) + labelGap
    }

    private fun getSpaceForTodayStepsText(): Float {
        return todayLabelPaint.measureText(getTodayLineStepsText())
    }

    private fun getTextSpaceBottom(): Float {
        return textHeight(dayLabelPaint) + labelGap
    }

    private fun getTodayLineStepsText(): String {
        return formatStepsNumber(todaySteps)
    }

    private fun setLinesValues(maxWeekSteps: Int) {
        // When every day is zero the fixed 4/8/12 thousand grid is used, which keeps maxSteps
        // above zero for valueToY.
        stepValues = if (maxWeekSteps == 0) {
            listOf(4f, 8f, 12f)
        } else {
            // Grid lines sit at a third, 0.66 and all of the week's highest day, so the top line
            // always matches the tallest bar. Example: 9000 steps gives 3, 5.94 and 9 thousand.
            listOf(
                maxWeekSteps.toFloat() / 3f / 1000f,
                maxWeekSteps.toFloat() * 0.66f / 1000f,
                maxWeekSteps.toFloat() / 1000f
            )
        }
        maxSteps = stepValues.max()
    }

    private fun setTodayLineValue(todaySteps: Int) {
        this.todaySteps = todaySteps.toFloat() / 1000
    }

    /**
     * Converts a number of steps, in thousands, to the vertical coordinate relative to maxSteps,
     * keeping at least minLineOffset above the bottom of the bars.
     */
    private fun valueToY(value: Float): Float {
        // Maps thousands of steps to a Y coordinate where maxSteps reaches barTopOffset and zero
        // sits minLineOffset above barsBottom, so an empty day still shows a stub bar. Example:
        // barsBottom 80, barTopOffset 6, maxSteps 12, value 6 gives 80 - 0.5 * 74 = 43.
        val y = barsBottom - value / maxSteps * (barsBottom - barTopOffset)
        val limit = barsBottom - y
        if (limit < minLineOffset)
            return barsBottom - minLineOffset
        return y
    }

    private fun isToday(day: PedometerState.DaySteps): Boolean {
        return DateUtils.isToday(day.date.time)
    }

    /**
     * Converts a number of steps in thousands to the whole number of steps, similar to "3 265".
     * Spaces are used as grouping separators.
     */
    private fun formatStepsNumber(value: Float): String {
        val symbols = DecimalFormatSymbols(Locale.getDefault()).apply {
            groupingSeparator = ' '
        }
        val format = DecimalFormat("#,###", symbols)
        // The value is truncated to whole steps, such as 3.2659 giving "3 265".
        return format.format((value * 1000).toLong())
    }

    private fun formatStepsLabel(value: Float): String {
        if (value < 1f) {
            // Values under one thousand are shown as whole steps, such as 0.5 giving "500". Larger
            // values are truncated to whole thousands, such as 5.94 giving "5".
            return (value * 1000).toInt().toString()
        } else {
            val result = value.toInt().toString()
            return context.getString(string.thousands_placeholder, result)
        }
    }

    private fun formatWeekday(date: Date): String {
        return SimpleDateFormat("EE", Locale.getDefault()).format(date)
    }

    /**
     * ascent is negative, so this shifts the baseline so the glyphs are vertically centered on
     * lineCenter.
     */
    private fun baselineY(paint: Paint, lineCenter: Float): Float {
        return lineCenter - (paint.descent() + paint.ascent()) / 2f
    }

    private fun textHeight(paint: Paint): Float {
        return paint.descent() - paint.ascent()
    }

    private fun hasAnySteps(list: List<PedometerState.DaySteps>): Boolean {
        return list.any { it.steps != 0 }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            // Both AT_MOST and UNSPECIFIED use defaultHeight, even when an AT_MOST bound is
            // smaller.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> defaultHeight
            else -> throw IllegalStateException("Unspecified spec in DiagramView")
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // barsRight and barsBottom must be set before any build call, since valueToY and the bar
        // layout read them.
        barsRight = width.toFloat() - getSpaceForStepsRightText()
        barsBottom = height.toFloat() - getTextSpaceBottom()
        // The pill leaves todayLabelInset on both sides of the label and extends to the right edge
        // of the view.
        todayLabelX = width - (todayLabelInset * 2) - getSpaceForTodayStepsText()
        // Set before the build calls, since the step and today labels are placed from measuredWidth.
        setMeasuredDimension(width, height)
        buildBars()
        buildGridLines()
        buildTodayLine()
        // Must run after buildGridLines and buildTodayLine, because it removes entries from the
        // freshly built grid lists.
        removeOverlappingGridLine()
    }

    private fun removeOverlappingGridLine() {
        // If the horizontal line that shows the number of steps for today overlaps with any of the grid lines,
        // remove that overlapping line with the label, so it doesn't mess with the overlapping content
        val todayLineY = valueToY(todaySteps)
        // Only the first grid line within overlapThreshold of today's line is removed. Its label
        // goes with it because gridLines and gridLabels share indices.
        val overlappingLineIndex =
            gridLines.indexOfFirst { abs(it.stopY - todayLineY) < overlapThreshold }
        if (overlappingLineIndex != -1) {
            gridLines.removeAt(overlappingLineIndex)
            gridLabels.removeAt(overlappingLineIndex)
        }
    }

    private fun buildGridLines() {
        gridLines = stepValues.map { step ->
            val y = valueToY(step)
            // Grid lines end where the rightmost bar ends, leaving the area to the right for
            // labels.
            CanvasLine(barsLeft, y, barsRight - topPadding, y, gridPaint)
        }.toMutableList()
        gridLabels = gridLines.mapIndexed { index, line ->
            val correspondingStepsLabel = getBackgroundLinesStepsTexts()[index]
            CanvasText(
                text = correspondingStepsLabel,
                x = measuredWidth - stepsLabelPaint.measureText(correspondingStepsLabel),
                y = baselineY(stepsLabelPaint, line.startY),
                paint = stepsLabelPaint
            )
        }.toMutableList()
    }

    private fun buildBars() {
        pastBarPath.reset()
        todayBarPath.reset()

        // Seven bars and six gaps fill the width from barsLeft up to barsRight - topPadding.
        // Example: barsRight 300, topPadding 8, barSpacing 6 gives (300 - 8 - 36) / 7 ≈ 36.6.
        dayWidth = (barsRight - topPadding - (barSpacing * 6)) / 7
        // Bars are laid out from right to left, starting with the first day
        val rects = days.mapIndexed { index, day ->
            val right = barsRight - (topPadding + (dayWidth + barSpacing) * index)
            val top = valueToY(day.steps.toFloat() / 1000)
            val bottom = barsBottom
            RectF(right - dayWidth, top, right, bottom)
        }
        rects.forEachIndexed { index, rectF ->
            val path = if (isToday(days[index])) todayBarPath else pastBarPath
            val radius = barCornerRadius
            path.addRoundRect(
                rectF,
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CW
            )
        }

        dayLabels = rects.mapIndexed { index, rectF ->
            val text = formatWeekday(days[index].date)
            val x = rectF.left + (dayWidth / 2) - (dayLabelPaint.measureText(text) / 2)
            // This is the vertical middle of the label band under the bars, whose height is
            // reserved by getTextSpaceBottom.
            val barCenter = barsBottom + labelGap + textHeight(dayLabelPaint) / 2
            val y = baselineY(dayLabelPaint, barCenter)
            CanvasText(text, x, y, dayLabelPaint)
        }
    }

    private fun buildTodayLine() {
        // The line is only built when a day has steps. If it is not built, todayLine is null and
        // onDraw skips the line and the pill.
        todayLine = null
        if (hasAnySteps(days)) {
            val todayLineY = valueToY(todaySteps)
            val line = CanvasLine(
                startX = barsLeft,
                startY = todayLineY,
                stopX = barsRight - topPadding,
                stopY = todayLineY,
                paint = todayLinePaint
            )
            todayLine = line
            val correspondingStepsLabel = getTodayLineStepsText()
            // The label is right-aligned with todayLabelInset, so it sits inside the pill that
            // starts at todayLabelX.
            todayLabel = CanvasText(
                text = correspondingStepsLabel,
                x = measuredWidth - todayLabelPaint.measureText(correspondingStepsLabel) - todayLabelInset,
                y = baselineY(paint = todayLabelPaint, lineCenter = line.startY),
                paint = todayLabelPaint
            )
        }
    }

    /**
     * Sets the data to draw the diagram.
     *
     * @param data Days with the number of steps, the first one drawn rightmost. Must not be empty.
     */
    fun setData(data: List<PedometerState.DaySteps>) {
        days = data
        // On an empty list !! throws a NullPointerException.
        val maxWeekSteps = data.maxByOrNull { it.steps }!!.steps
        val today = data.firstOrNull { isToday(it) }
        // Without an entry for today, todaySteps keeps its previous value.
        today?.let { setTodayLineValue(it.steps) }
        setLinesValues(maxWeekSteps)
        // The bars, grid and today line are rebuilt in onMeasure, which the new layout pass runs.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Grid lines, their labels and today's line are drawn first so the bars cover them.
        gridLines.forEach {
            canvas.drawLine(it.startX, it.startY, it.stopX, it.stopY, it.paint)
        }

        gridLabels.forEach {
            canvas.drawText(it.text, it.x, it.y, it.paint)
        }

        todayLine?.let {
            canvas.drawLine(it.startX, it.startY, it.stopX, it.stopY, it.paint)
        }

        canvas.drawPath(pastBarPath, barPaint)
        canvas.drawPath(todayBarPath, todayBarPaint)

        dayLabels.forEach {
            canvas.drawText(it.text, it.x, it.y, it.paint)
        }

        // The pill and today's label are drawn last so they stay on top of the bars and the line.
        todayLine?.let {
            canvas.drawRoundRect(
                todayLabelX, it.stopY - todayPillHeight / 2, width.toFloat(), it.stopY + todayPillHeight / 2,
                pillRadius, pillRadius,
                todayPillPaint
            )
            todayLabel?.let { todayLabel ->
                canvas.drawText(todayLabel.text, todayLabel.x, todayLabel.y, todayLabel.paint)
            }
        }
    }

    private companion object {

        val defaultHeight = DimensionUtils.dpToPxInt(101)

        val gridStrokeWidth = DimensionUtils.dpToPx(1f)

        val labelGap = DimensionUtils.dpToPx(1f)

        val barTopOffset = DimensionUtils.dpToPx(6f)

        val barSpacing = DimensionUtils.dpToPx(6f)

        val topPadding = DimensionUtils.dpToPx(8f)

        val todayPillHeight = DimensionUtils.dpToPx(13f)

        val todayLabelInset = DimensionUtils.dpToPx(4f)

        val pillRadius = DimensionUtils.dpToPx(10f)

        val todayTextSize = DimensionUtils.dpToPx(8f)

        val stepsLabelTextSize = DimensionUtils.dpToPx(8f)

        val dayLabelTextSize = DimensionUtils.dpToPx(10f)

        val barCornerRadius = DimensionUtils.dpToPx(8f)

        val minLineOffset = DimensionUtils.dpToPx(4f)

        val overlapThreshold = DimensionUtils.dpToPx(10f)
    }
}
