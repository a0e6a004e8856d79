/*
 * Draws a horizontal progress bar with a text label, where the width of the inner progress view
 * grows in proportion to currentPoints out of totalPoints. setProgress stores the values and
 * requests layout. onLayout then derives pixels per point from the view's width, and onDraw uses
 * that figure to resize the inner view.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.nordatra.app.R
import unnamed.dpToPx
import kotlin.math.roundToInt

class GoalProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val progressTextView: TextView
    private val progressView: View
    private val minProgressWidth: Float
    private val progressLayoutParams: ViewGroup.LayoutParams
    /**
     * It starts at 1, and setProgress only ever stores positive totals, so the division in
     * onLayout never divides by zero.
     */
    private var totalPoints = 1
    private var currentPoints = 0
    /**
     * This holds pixels per point, width divided by totalPoints, and stays null until the first
     * layout, which must happen before onDraw.
     */
    private var pointsPerPixel: Float? = null
    private var progressScale = 1f

    /**
     * Worked example: with a width of 300 px and 10 total points, each point is 30 px, so 4 points
     * give 120 px. Zero points still shows an 8 dp sliver.
     */
    override fun onDraw(canvas: Canvas) {
        if (currentPoints == 0) {
            progressScale = minProgressWidth
        } else {
            progressScale = pointsPerPixel!! * currentPoints
        }
        progressLayoutParams.width = progressScale.roundToInt()
        // Assigning the layout params makes the inner view request another layout.
        progressView.layoutParams = progressLayoutParams
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        pointsPerPixel = width.toFloat() / totalPoints
    }

    fun setProgress(currentPoints: Int, totalPoints: Int, text: String) {
        progressTextView.text = text
        // A non-positive total updates only the label and keeps the previous points.
        if (totalPoints <= 0) {
            return
        }
        this.currentPoints = currentPoints
        this.totalPoints = totalPoints
        requestLayout()
    }

    init {
        // FrameLayout skips onDraw by default, and without this call the bar width would never be
        // updated.
        setWillNotDraw(false)
        LayoutInflater.from(context).inflate(R.layout.goal_progress_layout, this, true)
        progressTextView = findViewById(R.id.goal_progress_text_view)
        progressView = findViewById(R.id.progress_view)
        minProgressWidth = dpToPx(8).toFloat()
        progressLayoutParams = progressView.layoutParams
    }
}
