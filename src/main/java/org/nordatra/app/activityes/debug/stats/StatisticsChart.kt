/*
 * Draws a weekly bar chart from a WeekStatDto and lets the user press and drag across bars to
 * select one. setData stores the data and clears cached state. The next onDraw builds ChartData at
 * the canvas size, renders grid, labels and bars once into a cached bitmap, and then on each frame
 * copies that bitmap and draws the selected bar on top. Touches are matched against each column's
 * bounds, and the listener hears of an index only when it changes.
 */
package org.nordatra.app.activityes.debug.stats

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import org.nordatra.app.R
import unnamed.ChartData
import unnamed.getColorCompat
import unnamed.toSnapshotList

class StatisticsChart @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cachedBitmap: Bitmap? = null
    var chartData: ChartData? = null
    private var selectionListener: ((Int) -> Unit)? = null
    /**
     * -1 means no bar is selected; any other value indexes chartData.columns.
     */
    private var selectedIndex = -1
    private var firstDraw = true
    private var weekStat: WeekStatDto? = null
    private var highlighted = false

    private val commonLabelColor by lazy { context.getColorCompat(R.color.gridColor) }
    private val selectedBarColor by lazy { context.getColorCompat(R.color.selectedBarColor) }
    private val commonPaintWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.gridWidth) }
    private val barCornerRad by lazy { context.resources.getDimensionPixelSize(R.dimen.barCornerRad).toFloat() }
    private val selectedLineWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.selectedLineWidth) }
    private val commonPaintTextSize by lazy { context.resources.getDimensionPixelSize(R.dimen.labelSize) }


    /**
     * Shared by every grid line in renderBitmap and reset before each one.
     */
    private val path = Path()
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = commonLabelColor
        textSize = commonPaintTextSize.toFloat()
        strokeWidth = commonPaintWidth.toFloat()
    }

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = selectedBarColor
        strokeWidth = selectedLineWidth.toFloat()
    }

    init {
        // A FrameLayout without a background skips onDraw unless this is cleared.
        setWillNotDraw(false)
    }

    /**
     * A null event stands for the finger lifting and clears the selection. Otherwise the first
     * column whose bounds contain the touch point is selected. A point outside every column leaves
     * the current selection unchanged, and nothing happens before ChartData exists.
     */
    private fun handleTouch(event: MotionEvent?) {
        if (event == null) {
            selectBar(-1)
            return
        }
        val chartData = chartData ?: return
        chartData.columns.forEachIndexed { index, chartColumn ->
            if (chartColumn.bounds.contains(event.x.toInt(), event.y.toInt())) {
                selectBar(index)
                return
            }
        }
    }

    /**
     * Because the index is compared with the current one first, repeated hits on the same bar
     * during a drag notify the listener only once.
     */
    private fun selectBar(index: Int) {
        if (index == selectedIndex) return
        selectedIndex = index
        selectionListener?.invoke(index)
    }

    /**
     * Turns on or off the vertical line through the selected bar, and invalidates so the overlay
     * is redrawn.
     */
    fun setHighlighted(draw: Boolean) {
        highlighted = draw
        invalidate()
    }

    @SuppressLint("CanvasSize", "DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Until setData has been called nothing is drawn, not even the white background.
        val weekStat = weekStat ?: return
        firstDraw = false
        // ChartData is built on the first draw after setData, since layout needs the real canvas
        // size.
        if (chartData == null) {
            chartData = ChartData(context, canvas.width, canvas.height, weekStat)
        }
        // The bitmap is rendered on the first draw after setData and reused on every later frame;
        // only the selection overlay is drawn per frame.
        val cachedBitmap = cachedBitmap ?: renderBitmap(canvas.width, canvas.height).also { cachedBitmap = it }
        canvas.drawBitmap(cachedBitmap, 0f, 0f, null)
        if (firstDraw) return
        if (selectedIndex < 0) return
        val chartData = chartData ?: return
        val selectedElement = chartData.columns[selectedIndex]
        val rect = selectedElement.clipRect
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded, matching the bars in the bitmap.
        val selectedBarPath = Path().also {
            it.addRoundRect(RectF(rect), floatArrayOf(barCornerRad, barCornerRad, barCornerRad, barCornerRad, 0f, 0f, 0f, 0f), Path.Direction.CCW)
        }
        canvas.drawPath(selectedBarPath, selectedPaint)

        if (!highlighted) return
        val bounds = selectedElement.bounds
        labelPaint.color = selectedBarColor
        // The line runs top to bottom at the horizontal centre of the bounds; for example, left 40
        // and width 20 give x = 50.
        canvas.drawLine(bounds.left + bounds.width() * 0.5f, bounds.top.toFloat(), bounds.left + bounds.width() * 0.5f, bounds.bottom.toFloat(), selectedPaint)
    }

    /**
     * Returning true sends every gesture to onTouchEvent rather than to child views. Asking the
     * parent not to intercept keeps a scrolling container from taking over the drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return true
    }

    /**
     * Down and move select the bar under the finger, and up clears the selection. The event is
     * always consumed so that move and up events keep arriving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleTouch(event)
            MotionEvent.ACTION_UP -> handleTouch(null)
            MotionEvent.ACTION_MOVE -> handleTouch(event)
        }
        return true
    }

    // Draws grid lines, labels and bars once into a bitmap that onDraw reuses.
    private fun renderBitmap(width: Int, height: Int): Bitmap {
        // The bitmap takes the canvas size from the draw that first creates it.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        chartData?.let { chartData ->
            chartData.gridLabels.forEach { gridLabel ->
                path.reset()
                path.moveTo(gridLabel.x1, gridLabel.y1)
                path.lineTo(gridLabel.x2, gridLabel.y2)
                canvas.drawPath(path, gridLabel.gridPaint)
                canvas.drawText(gridLabel.label, gridLabel.anchorPoint.x, gridLabel.anchorPoint.y, gridLabel.textPaint)
            }
        }
        chartData?.columns?.toSnapshotList()?.forEach { chartColumn ->
            canvas.save()
            val barPath = Path().also {
                it.addRoundRect(RectF(chartColumn.clipRect), floatArrayOf(barCornerRad, barCornerRad, barCornerRad, barCornerRad, 0f, 0f, 0f, 0f), Path.Direction.CCW)
            }
            // Clipping to the rounded path lets each segment be filled as a plain rectangle while
            // the column still shows rounded top corners.
            canvas.clipPath(barPath)
            chartColumn.segments.forEach { sf ->
                labelPaint.color = sf.color
                canvas.drawRect(sf.rect, labelPaint)
            }
            canvas.restore()
        }
        // Restores the grid colour so later uses of labelPaint start from it.
        labelPaint.color = commonLabelColor
        return bitmap
    }

    /**
     * Dropping chartData and the bitmap makes the next onDraw rebuild the layout and render the
     * bars again for the new data.
     */
    fun setData(weekStat: WeekStatDto) {
        this.weekStat = weekStat
        chartData = null
        cachedBitmap = null
        invalidate()
    }

    /**
     * The listener receives the newly selected index, or -1 when the selection is cleared on
     * release.
     */
    fun setSelectionChangedListener(onSelectionChanged: (Int) -> Unit) {
        this.selectionListener = onSelectionChanged
    }
}
