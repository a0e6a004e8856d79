/*
 * A horizontal bar that shows a fraction as the width of an inflated child view. update scales the
 * fraction to an integer point count out of 100,000. onLayout splits the bar's width into that
 * many slices, and onDraw sets the child width to points times slice width.
 */
package org.nordatra.sound_around.parent.tools

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.roundToInt
import org.nordatra.sound_around.parent.R

class StripProgressBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressView: View
    private val progressViewLP: ViewGroup.LayoutParams
    private var onePointWidth: Float = 0f
    private var currentPoints: Int = 0

    init {
        // FrameLayout skips onDraw by default, and without it the child width would never be
        // applied.
        setWillNotDraw(false)
        LayoutInflater.from(context).inflate(R.layout.strip_progress_layout, this, true)
        progressView = findViewById(R.id.strip_progress_view)
        progressViewLP = progressView.layoutParams
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        onePointWidth = width.toFloat() / AMOUNT_OF_SECTORS
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a width of 500 px and update(0.25f) give 25,000 points at 0.005 px each, so the
        // child is 125 px wide.
        progressViewLP.width = (currentPoints * onePointWidth).roundToInt()
        progressView.layoutParams = progressViewLP
    }

    fun update(currentPoints: Float) {
        // toInt truncates, so fractions below 1/100,000 show as an empty bar.
        this.currentPoints = (currentPoints * AMOUNT_OF_SECTORS).toInt()
        requestLayout()
        invalidate()
    }

    private companion object {
        @Deprecated("")
        const val AMOUNT_OF_SECTORS = 100_000
    }

}
