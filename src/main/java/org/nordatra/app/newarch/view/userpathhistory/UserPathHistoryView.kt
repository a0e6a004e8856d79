/*
 * Horizontal timeline that draws a history interval as a grey track, coloured segments between
 * consecutive history elements, a dot per element and a larger marker at the current playback
 * time. setHistory supplies the elements and the start and end bounds. onHistoryElement moves and
 * recolours the marker as playback advances. onMeasure derives the drawable width and vertical
 * centre that onDraw uses. Each timestamp maps to x = paddingStart + contentWidth × (timestamp −
 * startTime) / (endTime − startTime).
 */
package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import java.util.Date
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.PathType
import unnamed.DimensionUtils
import unnamed.HistoryTimeListener
import unnamed.Logger

class UserPathHistoryView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : View(context, attrs, defStyleAttr), HistoryTimeListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both stay null until setHistory; while either is null, only the grey track is drawn.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null

    @Volatile
    private var currentIndex = 0

    @Volatile
    private var currentElement: HistoryElement? = null

    private var elements: List<HistoryElement> = emptyList()

    /**
     * Marker time in epoch milliseconds; it starts at the wall-clock time until setHistory or
     * onHistoryElement sets it.
     */
    private var currentTime: Long = Date().time

    private @ColorInt var currentColor = context.getColor(PathType.VEHICLE.colorRes)

    private var contentWidth = 0f
    private var height = 0f
    /**
     * Starts at 0 because height is 0 at construction; only onMeasure gives it a real value.
     */
    private var centerY = height / 2

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokeWidth: Float = DimensionUtils.dpToPx(3f)
    private val dotRadius: Float = DimensionUtils.dpToPx(4.5f)
    private val innerDotRadius: Float = DimensionUtils.dpToPx(1.5f)
    private val currentDotRadius: Float = DimensionUtils.dpToPx(7.5f)
    private val currentRingRadius: Float = DimensionUtils.dpToPx(12f)
    private val paddingStart: Float = DimensionUtils.dpToPx(16f)
    private val paddingEnd: Float = DimensionUtils.dpToPx(16f)

    init {
        paint.strokeWidth = strokeWidth
    }

    /**
     * Set current history elements list and time interval
     */
    fun setHistory(
        currentHistoryElementIndex: Int,
        historyElements: List<HistoryElement>,
        startTime: Long,
        endTime: Long
    ) {
        // Elements are copied, but currentElement below is taken from the caller's list, not from
        // the copy.
        elements = historyElements.map { it.copy() }
        // currentHistoryElementIndex must be a valid index of historyElements; otherwise this
        // throws after elements has already been replaced.
        currentElement = historyElements[currentHistoryElementIndex]
        currentIndex = currentHistoryElementIndex

        this.startTime = startTime
        this.endTime = endTime

        // The marker jumps to the current element's timestamp.
        currentTime = currentElement?.timestamp ?: Date().time

        invalidate()
    }

    override fun onHistoryElement(time: Long, element: HistoryElement) {
        currentTime = time
        // Only the marker colour follows the element; the element itself is not stored, and the
        // segment colours still come from elements.
        currentColor = context.getColor(element.type.colorRes)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startTime = startTime
        val endTime = endTime
        if (startTime == null || endTime == null) {
            paint.color = LINE_COLOR
            canvas.drawLine(paddingStart, centerY, paddingStart + contentWidth, centerY, paint)
            return
        }
        val interval = endTime - startTime
        // A zero or negative interval would divide by zero or reverse the axis, so nothing at all
        // is drawn, not even the track.
        if (interval <= 0) {
            Logger.d("End time must be longer start time")
            return
        }

        paint.color = LINE_COLOR
        canvas.drawLine(paddingStart, centerY, paddingStart + contentWidth, centerY, paint)

        val size = elements.size
        // Each segment takes the colour of its earlier element. Example: times 0, 30 and 60 s in a
        // 60 s interval over 300 px give segments from 0 to 150 px and from 150 to 300 px.
        for (i in 1 until size) {
            val previous = elements[i - 1]
            val previousTime = previous.timestamp - startTime
            val time = elements[i].timestamp - startTime
            // Only elements after the first are checked. A later element at or before startTime
            // throws from onDraw, while the first element and any times past endTime are drawn
            // unchecked, possibly outside the track.
            if (time <= 0) {
                throw IllegalArgumentException("History elements myst be in selected interval")
            }

            val startX = paddingStart + (contentWidth * (previousTime.toFloat() / interval.toFloat()))
            val endX = paddingStart + ((contentWidth * (time.toFloat() / interval.toFloat())))

            paint.color = context.getColor(previous.type.colorRes)
            canvas.drawLine(startX, centerY, endX, centerY, paint)
        }

        elements.forEach {
            val timeMs = it.timestamp - startTime
            val x = paddingStart + (contentWidth * (timeMs.toFloat() / interval.toFloat()))
            paint.color = context.getColor(it.type.colorRes)
            canvas.drawCircle(x, centerY, dotRadius, paint)
            // The small white circle on top gives each dot a hollow centre.
            paint.color = Color.WHITE
            canvas.drawCircle(x, centerY, innerDotRadius, paint)
        }

        paint.color = Color.WHITE
        // The marker is a white ring of currentRingRadius drawn beneath a smaller dot in the
        // current colour.
        val x = paddingStart + (contentWidth * ((currentTime - startTime).toFloat() / interval.toFloat()))
        canvas.drawCircle(x, centerY, currentRingRadius, paint)
        paint.color = currentColor
        canvas.drawCircle(x, centerY, currentDotRadius, paint)
    }

    override fun onMeasure(fullWidth: Int, fullHeight: Int) {
        val measuredWidth = MeasureSpec.getSize(fullWidth)
        val measuredHeight = MeasureSpec.getSize(fullHeight)

        // Takes the full size offered by the parent in any mode. The super call then sets the
        // dimension again by View's default rules, which differ only for UNSPECIFIED specs, while
        // contentWidth and centerY still use the spec sizes.
        setMeasuredDimension(measuredWidth, measuredHeight)
        super.onMeasure(fullWidth, fullHeight)

        // Example: if each padding resolves to 32 px, a 360 px width leaves 296 px of track.
        contentWidth = measuredWidth - paddingStart - paddingEnd
        height = measuredHeight.toFloat()
        centerY = height / 2
    }

    companion object {
        /**
         * Light grey for the base track, drawn under the coloured segments and also alone when no
         * interval is set.
         */
        @ColorInt
        private val LINE_COLOR = Color.parseColor("#E8E8E8")

    }
}
