/*
 * Draws a bar chart of usage values in one of two modes: 24 hourly columns in day mode or 7
 * columns in weekly mode. It adds horizontal grid lines, value labels in a strip on the right and
 * column labels along the bottom. setData stores the entries, picks the value scale and grid
 * values, then requests layout. onMeasure fixes the size and calls updateSizesAndPositions, which
 * lays out bars, grid lines, the weekly average line and label overlap in that order. onDraw only
 * paints the lines, labels and paths computed there. Columns are placed from the right edge
 * leftward, so entry 0 is the rightmost bar.
 */
package org.nordatra.appusage.parent.presentation.aggregate.diagram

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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import org.nordatra.tenetds.R
import unnamed.DurationFormatter
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.loadFont
import org.nordatra.appusage.parent.impl.R.string
import org.nordatra.styles.parent.R.font

class StatsDiagramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val currentTimeColor = ContextCompat.getColor(context, R.color.saturate_p_300)
    private val gridColor = ContextCompat.getColor(context, R.color.unique_bg_graf_container_card)
    private val barColor = ContextCompat.getColor(context, R.color.primary_200)
    private val highlightColor = ContextCompat.getColor(context, R.color.primary_500)
    private val textColor = ContextCompat.getColor(context, R.color.deep_400)

    private val barPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = barColor
    }
    private val highlightBarPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = highlightColor
    }
    private val gridPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
        color = gridColor
        pathEffect = null
    }
    /**
     * This paint also measures text for layout, so the right strip width and every label position
     * depend on its size and font.
     */
    private val labelPaint = TextPaint().apply {
        textSize = labelTextSize
        color = textColor
        typeface = context.loadFont(font.roboto_regular)
    }
    private val averageText = context.getString(string.statistics_diagram_avg)
    private val averagePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
        color = highlightColor
        pathEffect = null
    }
    private val averageLabelPaint = Paint().apply {
        textSize = labelTextSize
        color = highlightColor
        typeface = context.loadFont(font.roboto_regular)
    }
    private val currentTimePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = lineStrokeWidth
        color = currentTimeColor
        pathEffect = null
    }

    /**
     * Top of the value scale, in the same units as entry values. It stays 0 until setData runs,
     * and valueToY divides by it.
     */
    private var maxValue = 0

    /**
     * Values of the horizontal grid lines, bottom line first. Index 0 is always 0.
     */
    private var backgroundLinesValues: List<Int> = emptyList()

    /**
     * One label per grid value. The first line shows the raw number. Weekly mode blanks every
     * middle line, so only the bottom and top lines are labelled. The remaining labels go through
     * DurationFormatter with the value multiplied by 60.
     */
    private val backgroundLinesTexts: List<String>
        get() {
            return backgroundLinesValues.mapIndexed { index, value ->
                when {
                    index == 0 -> value.toString()

                    !this.isDayMode && index != backgroundLinesValues.lastIndex -> ""

                    else -> DurationFormatter.format(value * 60, false, false)
                }
            }
        }


    private var isDayMode = false

    /**
     * Width reserved right of the chart for labels: the longest grid label (chosen by character
     * count), or in weekly mode the wider of that and the average label, plus textPadding.
     */
    private val spaceForRightText
        get() = let {
            val longestBackgroundTextLength =
                backgroundLinesTexts.maxByOrNull { it.length } ?: ""
            val averageTextWidth = averageLabelPaint.measureText(averageText)
            val gridTextsWidth = labelPaint.measureText(longestBackgroundTextLength)
            return@let if (isDayMode) {
                gridTextsWidth
            } else {
                max(gridTextsWidth, averageTextWidth)
            }
        } + textPadding

    /**
     * Height reserved under the chart for the column labels.
     */
    private val textSpaceBottom: Float get() = labelPaint.getTextHeight() + textPadding

    private val statsEntries = mutableListOf<StatsEntry>()
    private val gridLines = mutableListOf<Line>()
    private val hourGridLines = mutableListOf<Line>()
    /**
     * X of the current-hour marker line. Null hides the line.
     */
    private var currentTimeX: Float? = 0f

    private val gridLabels = mutableListOf<Label>()
    private val columnLabels = mutableListOf<Label>()
    private var averageLabel: Label? = null
    private var averageLine: Line? = null
    /**
     * Value drawn as the weekly average line. Only the weekly branch of setData assigns it.
     */
    private var highlightValue = 0

    // Геометрия
    private var chartLeft = 0f
    private var chartRight = 0f
    private var chartBottom = 0f

    /**
     * Column index 0 sits at the right edge minus edgePadding, and each later index moves one
     * column width plus one gap to the left. For example, with chartRight 300, edgePadding 2,
     * width 8.5 and gap 4, index 1 ends at 285.5.
     */
    private fun getColumnRight(index: Int): Float {
        return chartRight - edgePadding - index * (columnWidth + columnGap)
    }

    private fun getColumnLeft(index: Int): Float {
        return getColumnRight(index) - columnWidth
    }

    /**
     * Returns the baseline that centres text vertically on y; ascent is negative. For example,
     * ascent -10 and descent 3 give y + 3.5.
     */
    private fun Paint.getTextBaseline(y: Float) = y - (this.descent() + this.ascent()) / 2f

    private fun Paint.getTextHeight() = this.descent() - this.ascent()

    /**
     * The "EE" pattern gives the short weekday name in the default locale.
     */
    private val StatsEntry.Day.dayName: String
        get() = SimpleDateFormat("EE", Locale.getDefault()).format(date)

    private fun StatsEntry.Day.isToday(): Boolean = DateUtils.isToday(date.time)

    /**
     * Labels sit in the right strip. With isAPos, y is used as the baseline, so the text rests on
     * top of the line. Otherwise the text is centred on the line.
     */
    private fun getLabelPosition(y: Float, isAPos: Boolean): Pair<Float, Float> {
        val x = chartRight + textPadding
        return Pair(x, y.takeIf { isAPos } ?: labelPaint.getTextBaseline(y))
    }

    /**
     * Maps a value to a y between minBarTop (for maxValue) and chartBottom (for 0). In weekly
     * mode, a positive bar shorter than minLabelGap is raised to that height. For example, 3 of
     * 360 over 100px gives under 1px, so the top moves to chartBottom - minLabelGap.
     */
    private fun valueToY(value: Int): Float {
        val top = minBarTop
        val bottom = chartBottom
        val stats = chartBottom - (value / maxValue.toFloat()) * (bottom - top)
        return if (this.isDayMode || value <= 0) {
            stats
        } else {
            (this.chartBottom - stats).let {
                if (it < minLabelGap) {
                    this.chartBottom - minLabelGap
                } else {
                    stats
                }
            }
        }
    }

    /**
     * The right and bottom strips are removed first because every later step reads chartRight and
     * chartBottom. The overlap check runs last because it inspects the grid and average labels
     * built just before it.
     */
    private fun updateSizesAndPositions(w: Int, h: Int) {
        chartRight = w - spaceForRightText
        chartBottom = h - textSpaceBottom

        layoutBars()
        updateGridLines()
        updateAverageLine()
        removeOverlappingLabels()
    }

    private fun layoutBars() {
        // Сброс
        barsPath.reset()
        highlightedBarsPath.reset()

        // Columns share the width that remains after both edge paddings and all gaps. For example,
        // in day mode with width 300, padding 2 and gap 4: (300 - 4 - 92) / 24 = 8.5.
        val columns = if (isDayMode) 24 else 7
        val usableWidth = chartRight - edgePadding * 2 - (columns - 1) * columnGap
        columnWidth = usableWidth / columns

        // Обновляем прямоугольники столбцов
        val tempColumns = statsEntries.mapIndexed { index, entry ->
            val right = getColumnRight(index)
            val top = valueToY(entry.value)
            RectF(right - columnWidth, top, right, chartBottom)
        }

        // Today's Day entry goes into a separate path so it is painted in the highlight colour.
        // Every other bar shares barsPath.
        tempColumns.forEachIndexed { index, column ->
            val path = when (statsEntries[index]) {
                is StatsEntry.Day -> {
                    if ((statsEntries[index] as StatsEntry.Day).isToday()) {
                        highlightedBarsPath
                    } else {
                        barsPath
                    }
                }

                else -> barsPath
            }
            // The radii are given as pairs for top-left, top-right, bottom-right and bottom-left.
            // Only the top corners are rounded, so each bar stands flat on the baseline.
            path.addRoundRect(
                column,
                floatArrayOf(
                    barCornerRadius, barCornerRadius,
                    barCornerRadius, barCornerRadius,
                    0f, 0f, 0f, 0f
                ),
                Path.Direction.CW
            )
        }

        // Текущее время
        currentTimeX = if (showCurrentTime) {
            // With 24 columns, hour h maps to index 23 - h, so midnight is the leftmost column.
            // The line marks that column's left edge.
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            getColumnLeft(columns - hour - 1)
        } else {
            null
        }

        // Вертикальные разделители 4/8/12/16/20 в дневном режиме
        hourGridLines.clear()
        // Each separator lands in the gap before the column for hourPos. Index 24 - hourPos is the
        // column of hour hourPos - 1, and half a gap to its right is the midpoint of the gap.
        if (isDayMode) {
            labelsForDayMode.forEach { hourPos ->
                val x = getColumnRight(24 - hourPos) + (columnGap / 2f)
                hourGridLines += Line(x, 0f, x, chartBottom, gridPaint)
            }
        }

        // Метки под разделителями в дневном режиме, метки для недели внутри столбцов
        columnLabels.clear()
        // Day-mode labels are centred horizontally under their separator and vertically in the
        // strip below chartBottom.
        if (isDayMode) {
            hourGridLines.forEachIndexed { index, line ->
                labelsForDayMode.getOrNull(index)?.let { hour ->
                    val text = "$hour:00"
                    val x = line.startX - labelPaint.measureText(text) / 2f
                    val y = chartBottom + textPadding + labelPaint.getTextHeight() / 2f
                    columnLabels += Label(text, x, labelPaint.getTextBaseline(y), labelPaint)
                }
            }
        } else {
            // Weekly labels show the short weekday centred under each bar. Empty entries get no
            // label.
            tempColumns.forEachIndexed { index, column ->
                val text = when (val entry = statsEntries[index]) {
                    is StatsEntry.Day -> entry.dayName
                    is StatsEntry.Empty -> ""
                }
                if (text.isNotEmpty()) {
                    val x = column.left + (columnWidth / 2f) - (labelPaint.measureText(text) / 2f)
                    val y = chartBottom + textPadding + labelPaint.getTextHeight() / 2f
                    columnLabels += Label(text, x, labelPaint.getTextBaseline(y), labelPaint)
                }
            }
        }
    }

    /**
     * Builds one full-width horizontal line per grid value, with a label to its right. The index 0
     * label and all day-mode labels sit above their line; the upper weekly labels are centred on
     * it.
     */
    private fun updateGridLines() {
        gridLines.clear()

        // Линии и позиции
        val gridData = backgroundLinesValues.map {
            val y = valueToY(it)
            Pair(y, gridPaint)
        }
        gridLines.addAll(gridData.map { (y, paint) ->
            Line(
                chartLeft,
                y,
                chartRight,
                y,
                paint
            )
        })

        // Метки тоже в записимости от линий
        gridLabels.clear()
        gridLabels.addAll(gridLines.mapIndexed { index, line ->
            val isAbovePos = index == 0 || isDayMode
            val (x, y) = getLabelPosition(line.startY, isAbovePos)
            Label(backgroundLinesTexts[index], x, y, labelPaint)
        })
    }

    /**
     * The previous average is cleared first, so switching to day mode or a zero value leaves no
     * average drawn.
     */
    private fun addAverage(avg: Int) {
        averageLabel = null
        averageLine = null
        if (isDayMode || avg == 0) {
            return
        }
        val y = valueToY(avg)
        averageLine = Line(
            chartLeft,
            y,
            chartRight,
            y,
            averagePaint,
        )
        val (x, labelY) = getLabelPosition(y, false)
        averageLabel = Label(averageText, x, labelY, averageLabelPaint)
    }

    private fun updateAverageLine() {
        addAverage(highlightValue)
    }

    /**
     * firstGrid is the bottom (zero) label and lastGrid is the top one. An average label that
     * reaches up into the top label is dropped. One that reaches down into the zero label removes
     * the zero label instead. With no grid labels, first() throws, and runCatching returns that as
     * a failure the caller does not read.
     */
    private fun removeOverlappingLabels(): Result<Unit> = runCatching {
        val avg = averageLabel ?: return@runCatching
        val avgTop = avg.y + averageLabelPaint.ascent()
        val avgBottom = avg.y + averageLabelPaint.descent()
        val firstGrid = gridLabels.first()
        val lastGrid = gridLabels.last()
        val topGrid = firstGrid.y + labelPaint.ascent()
        val bottomGrid = lastGrid.y + labelPaint.descent()
        if (avgTop <= bottomGrid) {
            averageLabel = null
        }
        if (avgBottom >= topGrid) {
            gridLabels.removeAt(0)
        }
    }

    // рисование

    private val barsPath = Path()
    private val highlightedBarsPath = Path()

    /**
     * Paint order decides overlap. Lines and labels come first and bars last, so bars cover the
     * grid and average lines, and today's bar is painted over the rest.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Рисуем линии сетки
        for (line in gridLines) {
            canvas.drawLine(line.startX, line.startY, line.stopX, line.stopY, line.paint)
        }

        // Рисуем вертикальные разделители в дневном режиме
        for (vLine in hourGridLines) {
            canvas.drawLine(vLine.startX, vLine.startY, vLine.stopX, vLine.stopY, vLine.paint)
        }

        // Рисуем линию текущего времени
        currentTimeX?.let { x ->
            canvas.drawLine(x, 0f, x, chartBottom + textPadding, currentTimePaint)
        }

        // Рисуем метки сетки
        for (label in gridLabels) {
            canvas.drawText(label.text, label.x, label.y, label.paint)
        }

        // Рисуем метки под разделителями/столбцами
        for (label in columnLabels) {
            canvas.drawText(label.text, label.x, label.y, label.paint)
        }

        // Рисуем линию подсветки
        highlightLine?.let {
            canvas.drawLine(it.startX, it.startY, it.stopX, it.stopY, it.paint)
        }

        // Рисуем линию среднего значения
        averageLine?.let {
            canvas.drawLine(it.startX, it.startY, it.stopX, it.stopY, it.paint)
        }

        // Рисуем подпись линии среднего значения
        averageLabel?.let {
            canvas.drawText(it.text, it.x, it.y, it.paint)
        }

        // Рисуем столбцы
        canvas.drawPath(barsPath, barPaint)
        canvas.drawPath(highlightedBarsPath, highlightBarPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Вью занимает всю ширину; высота стандартная, если она не задана точно
        var parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val parentHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)

        // Width always takes the spec size. Height keeps the spec size only for EXACTLY and
        // otherwise uses 116dp.
        when (parentHeightMode) {
            MeasureSpec.AT_MOST -> parentHeight = defaultHeight
            MeasureSpec.UNSPECIFIED -> parentHeight = defaultHeight
            MeasureSpec.EXACTLY -> Unit
            else -> throw IllegalStateException("Unspecified spec in DiagramView")
        }
        // The geometry is rebuilt on every measure pass from the final size, before that size is
        // reported.
        updateSizesAndPositions(parentWidth, parentHeight)

        setMeasuredDimension(parentWidth, parentHeight)
    }

    companion object {
        private val defaultHeight = 116.dpToPxInt()
        private val lineStrokeWidth = 1f.dpToPx()

        private val textPadding = 4f.dpToPx()
        private val defaultColumnSpacing = 16f.dpToPx()
        private val compactColumnSpacing = 4f.dpToPx()
        private val edgePadding = 2f.dpToPx()
        private val labelTextSize = 10f.dpToPx()
        /**
         * Hours that get a vertical separator and a label in day mode.
         */
        private val labelsForDayMode = listOf(4, 8, 12, 16, 20)
        private val barCornerRadius = 6f.dpToPx()
        private val minBarTop = 6f.dpToPx()
        private val minLabelGap = 4f.dpToPx()
    }

    private var showCurrentTime: Boolean = false
    private var columnWidth: Float = 0f
    private var columnGap: Float = 0f
    private var highlightLine: Line? = null

    /**
     * Replaces the data and chooses the scale. Day mode fixes maxValue at 60, giving grid lines at
     * 0, 15, 30 and 45. Weekly mode rounds the largest entry up to whole hours, so 150 becomes
     * 180, and toInt truncation gives lines at 0, 59, 118 and 180. If no entry is above zero,
     * weekly mode uses 360.
     */
    fun setData(state: StatsState) {
        val lineValues: List<Double>

        isDayMode = state is StatsState.Day
        when (state) {
            is StatsState.Day -> {
                showCurrentTime = state.showCurrentTime
                // The day branch leaves highlightValue unchanged, but addAverage draws nothing in
                // day mode.
                columnGap = compactColumnSpacing
                statsEntries.clear()
                statsEntries += state.entries
            }

            is StatsState.Week -> {
                showCurrentTime = false
                columnGap = defaultColumnSpacing
                statsEntries.clear()
                statsEntries += state.entries
                highlightValue = state.highlightValue
            }
        }

        val maxColumnMinutes = statsEntries.maxOfOrNull { it.value } ?: 0
        maxValue = if (isDayMode) {
            60
        } else if (maxColumnMinutes > 0) {
            ceil(maxColumnMinutes / 60.0).roundToInt() * 60
        } else {
            360
        }

        lineValues = if (isDayMode) {
            listOf(0.0, maxValue * 0.25, maxValue * 0.5, maxValue * 0.75)
        } else {
            listOf(0.0, maxValue * 0.33, maxValue * 0.66, maxValue.toDouble())
        }
        backgroundLinesValues = lineValues.map { it.toInt() }
        // The geometry is rebuilt in onMeasure, which the new layout pass runs.
        requestLayout()
        // invalidate also forces a redraw when the new data does not change the measured size.
        invalidate()
    }
}
