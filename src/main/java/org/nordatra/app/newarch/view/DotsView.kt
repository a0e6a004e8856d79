/*
 * Shows a row of dot views and slides an indicator across them, moving it 16 dp per position.
 * selectPosition runs at most one slide animation at a time. Requests that arrive during a slide
 * only update the target, and when the slide ends it starts one more slide if the target changed.
 * setDots rebuilds the row without touching the slider.
 */
package org.nordatra.app.newarch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout

import org.nordatra.app.R

import ru.hnau.androidutils.ui.view.utils.dpToPx

class DotsView : FrameLayout {

    private val container: LinearLayout
    private val slider: View
    private var animator: ViewPropertyAnimator? = null

    /**
     * Latest requested position; it stays -1 until selectPosition is first called.
     */
    private var nextPosition = -1

    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_dots, this, true)
        container = rootView.findViewById(R.id.container)
        slider = rootView.findViewById(R.id.slider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_dots, this, true)
        container = rootView.findViewById(R.id.container)
        slider = rootView.findViewById(R.id.slider)
    }

    /**
     * A count of zero or less leaves the row empty, because the range then has no elements.
     */
    fun setDots(count: Int) {
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val newViews = (0 until count).map {
            inflater.inflate(R.layout.view_dots_dot, container, false)
        }
        newViews.forEach {
            container.addView(it)
        }
    }

    fun selectPosition(position: Int) {
        // For example, position 3 shifts the slider by 48 dp, converted to pixels, from its layout
        // position.
        val translation = position * dpToPx(16)
        nextPosition = position
        // While a slide is running, only nextPosition changes here. For example, calls for 1 and
        // then 2 during a slide leave 2 to be chained from the end action.
        if (animator == null) {
            val animator = slider.animate()
                .translationX(translation)
                .withEndAction {
                    this.animator?.cancel()
                    this.animator = null
                    // position is the value captured when this slide started, so a newer request
                    // triggers one follow-up slide to the latest target.
                    if (nextPosition != position)
                        selectPosition(nextPosition)
                }
            animator.start()
            this.animator = animator
        }
    }

}
