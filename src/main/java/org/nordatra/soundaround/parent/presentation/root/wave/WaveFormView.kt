/*
 * Draws a live waveform as one stroked line: a flat stub in from each side edge at mid-height, and
 * between the stubs a chain of cubic curves, one per volume value. initPeaks sets the peak count,
 * and onSizeChanged turns that count into spacing. setVolumes swaps in new values and redraws, and
 * show and hide start alpha fades.
 */
package org.nordatra.soundaround.parent.presentation.root.wave

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import org.nordatra.tenetds.R as TenetdsR
import unnamed.ColorResolver
import unnamed.dpToPx

class WaveFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Replaced wholesale by setVolumes, so the number of curves drawn follows this list's size,
     * not peakCount.
     */
    private var volumes = arrayListOf<Int>()
    private val paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 3.dpToPx.toFloat()
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = ColorResolver.resolve(context, TenetdsR.color.primary_500)
        }
    }
    private val path = Path()
    private var peakCount = 0
    /**
     * Width of one peak slot in pixels, set only in onSizeChanged; stays 0 until the view is first
     * sized.
     */
    private var peakSpacing = 0

    /**
     * The start value is the alpha read when the view is constructed, not when hide runs.
     */
    private val fadeOutAnimator = ObjectAnimator.ofFloat(
        this,
        View.ALPHA,
        alpha,
        0f,
    )

    private val fadeInAnimator = ObjectAnimator.ofFloat(
        this,
        View.ALPHA,
        0f,
        1f,
    )

    fun hide() {
        visibility = INVISIBLE
        fadeOutAnimator.start()
    }

    /**
     * Appends zeros, so a second call lengthens the list instead of resetting it. Call this before
     * the view is sized, because onSizeChanged reads peakCount.
     */
    fun initPeaks(numberOfPeaks: Int) {
        this.peakCount = numberOfPeaks
        repeat(numberOfPeaks) {
            volumes.add(0)
        }
    }

    fun show() {
        visibility = VISIBLE
        fadeInAnimator.start()
    }

    fun setVolumes(volumes: ArrayList<Int>) {
        this.volumes = volumes
        invalidate()
    }

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }

    companion object {
        private val padding = 32.dpToPx
        private val peakHeight = 110.dpToPx
    }

    /**
     * Integer division; with a peakHeight of 330 px the scale is 1, so a volume of 50 moves a peak
     * 50 px from the centre, or 150 px for indices 4 to 6.
     */
    private var amplitudeScale = (peakHeight / 200)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()

        canvas.drawLine(0f, height / 2f, padding.toFloat(), height / 2f, paint)
        canvas.drawLine(
            width.toFloat(),
            height / 2f,
            width - padding.toFloat(),
            height / 2f,
            paint,
        )
        val volumes = volumes

        path.moveTo(padding.toFloat(), height / 2f)

        var y1 = height / 2f
        volumes.forEachIndexed { index, volume ->
            val x1 = padding + peakSpacing / 2f + peakSpacing * index.toFloat()
            // Peaks alternate up and down; the middle peaks are drawn three times taller
            val y2 = if (index in 4..6) {
                // (-1)^index places even indices above the centre and odd ones below it.
                height / 2 - (Math.pow(
                    -1.0,
                    index.toDouble()
                ) * amplitudeScale * volume).toFloat() * 3F.toInt()
            } else {
                height / 2 - (Math.pow(
                    -1.0,
                    index.toDouble()
                ) * amplitudeScale * volume).toFloat()
            }
            val x2 = padding + peakSpacing * (1f + index.toFloat())
            path.apply {
                // Runs from the previous end point to (x2, y2) with both control points at x1, the
                // first at the old height and the second at the new; with padding 100 and spacing
                // 80, index 0 spans x 100 to 180 with controls at x 140.
                cubicTo(
                    x1,
                    y1,
                    x1,
                    y2,
                    x2,
                    y2,
                )
                moveTo(x2, y2)
            }
            y1 = y2
        }

        // Brings the line from the last peak height back to the centre, meeting the right stub at
        // width minus padding.
        path.cubicTo(
            width - padding - peakSpacing / 2f,
            y1,
            width - padding - peakSpacing / 2f,
            height / 2f,
            width - padding.toFloat(),
            height / 2f
        )
        canvas.drawPath(
            path,
            paint,
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Splits the inner width into peakCount + 1 slots: a width of 1000, a padding of 100 and 9
        // peaks give (1000 - 200) / 10 = 80 px.
        peakSpacing = (width - padding * 2) / (peakCount + 1)
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
