package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import java.util.Date
import unnamed.DisplayUtils
import unnamed.HistoryElement
import unnamed.HistoryTimeListener
import unnamed.Logger as Logger3
import unnamed.MovementType2

/**
 * Maps time linearly onto the track: x = paddingStart + contentWidth * (t - start) / (end -
 * start). With start 0, end 1000, contentWidth 300 and paddingStart 48, t = 250 gives x = 123.
 */
class UserPathHistoryView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : View(context, attrs, defStyleAttr), HistoryTimeListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var startTime: Long? = null
    private var endTime: Long? = null

    @Volatile
    private var currentIndex = 0

    @Volatile
    private var currentElement: HistoryElement? = null

    private var elements: List<HistoryElement> = emptyList()

    private var currentTime: Long = Date().time

    private @ColorInt var currentColor = context.getColor(MovementType2.VEHICLE.colorRes)

    private var contentWidth = 0f
    private var height = 0f
    private var centerY = height / 2

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokeWidth: Float = DisplayUtils.dpToPx(3f, context)
    private val dotRadius: Float = DisplayUtils.dpToPx(4.5f, context)
    private val innerDotRadius: Float = DisplayUtils.dpToPx(1.5f, context)
    private val currentDotRadius: Float = DisplayUtils.dpToPx(7.5f, context)
    private val currentRingRadius: Float = DisplayUtils.dpToPx(12f, context)
    private val paddingStart: Float = DisplayUtils.dpIntToPx(16, context)
    private val paddingEnd: Float = DisplayUtils.dpIntToPx(16, context)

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
        // Only visible elements get segments and dots.
        elements = historyElements.filter { it.isVisible }.map { it.copy() }
        // The index refers to the unfiltered list. An out-of-range index throws.
        currentElement = historyElements[currentHistoryElementIndex]
        currentIndex = currentHistoryElementIndex

        this.startTime = startTime
        this.endTime = endTime

        // The marker starts at the current element's time.
        currentTime = currentElement?.time ?: Date().time

        invalidate()
    }

    /**
     * Playback callback that moves the marker and recolours it by the element's movement type.
     */
    override fun onHistoryElement(time: Long, element: HistoryElement) {
        currentTime = time
        currentColor = context.getColor(element.movementType.colorRes)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startTime = startTime
        val endTime = endTime
        // Before setHistory, only the grey track is drawn.
        if (startTime == null || endTime == null) {
            paint.color = LINE_COLOR
            canvas.drawLine(paddingStart, centerY, contentWidth, centerY, paint)
            return
        }
        val interval = endTime - startTime
        // A zero or negative interval would divide by zero, so nothing more is drawn.
        if (interval <= 0) {
            Logger3.d("End time must be longer start time")
            return
        }

        paint.color = LINE_COLOR
        canvas.drawLine(paddingStart, centerY, contentWidth, centerY, paint)

        val size = elements.size
        // Each segment from element i-1 to i takes the earlier element's colour.
        for (i in 1 until size) {
            val previous = elements[i - 1]
            val previousTime = previous.time - startTime
            val time = elements[i].time - startTime
            // Elements after the first must be strictly after startTime, or drawing throws.
            if (time <= 0) {
                throw IllegalArgumentException("History elements myst be in selected interval")
            }

            val startX = paddingStart + (contentWidth * (previousTime.toFloat() / interval.toFloat()))
            val endX = paddingStart + ((contentWidth * (time.toFloat() / interval.toFloat())))

            paint.color = context.getColor(previous.movementType.colorRes)
            canvas.drawLine(startX, centerY, endX, centerY, paint)
        }

        // Dots are drawn after the segments so they sit on top, each with a white centre.
        elements.forEach {
            val timeMs = it.time - startTime
            val x = paddingStart + (contentWidth * (timeMs.toFloat() / interval.toFloat()))
            paint.color = context.getColor(it.movementType.colorRes)
            canvas.drawCircle(x, centerY, dotRadius, paint)
            paint.color = Color.WHITE
            canvas.drawCircle(x, centerY, innerDotRadius, paint)
        }

        // The current marker is drawn last: a white ring, then the coloured dot inside it.
        paint.color = Color.WHITE
        val x = paddingStart + (contentWidth * ((currentTime.toFloat() - startTime) / interval.toFloat()))
        canvas.drawCircle(x, centerY, currentRingRadius, paint)
        paint.color = currentColor
        canvas.drawCircle(x, centerY, currentDotRadius, paint)
    }

    override fun onMeasure(fullWidth: Int, fullHeight: Int) {
        val measuredWidth = MeasureSpec.getSize(fullWidth)
        val measuredHeight = MeasureSpec.getSize(fullHeight)

        setMeasuredDimension(measuredWidth, measuredHeight)
        super.onMeasure(fullWidth, fullHeight)

        // Width left for the timeline once both paddings are removed; recomputed on every measure.
        contentWidth = measuredWidth - paddingStart - paddingEnd
        height = measuredHeight.toFloat()
        centerY = height / 2
    }

    companion object {
        @ColorInt
        private val LINE_COLOR = Color.parseColor("#E8E8E8")

    }
}
