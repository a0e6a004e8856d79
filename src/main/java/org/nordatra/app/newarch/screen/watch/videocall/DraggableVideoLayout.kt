/*
 * Lets a small video overlay be dragged by touch inside a band at the top of its parent, then
 * snaps it with a short animation to the nearest corner of that band on release. The touch
 * listener keeps the press offset and start position between events, and a release that barely
 * moved also counts as a click.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.nordatra.app.R
import kotlin.math.abs

class DraggableVideoLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int = 0
) : FrameLayout(
    context, attributeSet, defStyleAttrs
) {

    /**
     * Dimensions are read once, in pixels; marginStartEnd pads the left and right edges and,
     * doubled, adds to the band's height.
     */
    private val marginStartEnd =
        resources.getDimension(R.dimen.watch_small_video_margin_start_end)
    private val marginTop = resources.getDimension(R.dimen.watch_small_video_margin_top)
    private val videoHeight = resources.getDimension(R.dimen.watch_video_height)
    private val cornerRadius = resources.getDimension(R.dimen.watch_small_video_corners)

    /**
     * Offset from the finger to the view origin at press time, so the view keeps its grip point
     * instead of jumping under the finger.
     */
    private var mTouchOffsetX = 0f
    private var mTouchOffsetY = 0f

    /**
     * Position at press time, compared on release to tell a tap from a drag.
     */
    private var startViewX = 0f
    private var startViewY = 0f

    init {
        setupTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        setOnTouchListener { v, event ->
            val parent = v.parent as View
            val top = marginTop
            // Bounds are recomputed on each event from the parent's current width. Example: with
            // marginTop 10, videoHeight 200 and marginStartEnd 8, bottom is 226 and centerY is 113
            // + 10 = 123.
            val bottom = top + videoHeight + marginStartEnd * 2
            val left = marginStartEnd
            val right = parent.width - v.width - marginStartEnd
            val centerX = parent.width / 2
            val centerY = bottom / 2 + top

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchOffsetX = v.x - event.rawX
                    mTouchOffsetY = v.y - event.rawY
                    startViewX = v.x
                    startViewY = v.y
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    // The corner depends on which side of each centre line the finger lifted, and
                    // the view lands flush with those bounds.
                    val newX = if (event.rawX >= centerX) right else left
                    val newY = if (event.rawY >= centerY) bottom - v.height else top

                    v.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(250)
                        .start()

                    // Barely moved since the press: treat the gesture as a click
                    if (abs(v.x - startViewX) <= MAX_TOUCH_SLOP &&
                        abs(v.y - startViewY) <= MAX_TOUCH_SLOP
                    ) {
                        performClick()
                    }
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Clamped to the band; the vertical limit subtracts the view's height so its
                    // bottom edge stops at bottom.
                    v.x = (event.rawX + mTouchOffsetX).coerceAtLeast(left)
                        .coerceAtMost(right)
                    v.y =
                        (event.rawY + mTouchOffsetY).coerceAtLeast(top).coerceAtMost(bottom - v.height)

                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private companion object {
        /**
         * Largest distance in pixels, on each axis, for a release to still count as a click.
         */
        private const val MAX_TOUCH_SLOP = 16f
    }
}
