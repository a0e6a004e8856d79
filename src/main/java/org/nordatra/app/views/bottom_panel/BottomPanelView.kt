/*
 * Layers a bottom panel over a base view: baseView fills the whole area, a black shadow view
 * covers it, and a white content container slides up from the bottom. A TwoStatesAnimator drives
 * contentVisiblePercenage between 0 and 1 over 300 ms. Its setter fades the shadow and requests
 * layout, and onLayout places the container's top from that fraction. showView either opens an
 * empty panel or queues the new view and hides the current one; near zero visibility onHidden
 * clears the container, opens any queued view and runs the onHide callback.
 */
package org.nordatra.app.views.bottom_panel

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import org.nordatra.app.utils.ColorManager
import ru.hnau.androidutils.animations.TwoStatesAnimator
import ru.hnau.androidutils.go_back_handler.GoBackHandler
import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.androidutils.ui.view.utils.setBackgroundColor
import ru.hnau.androidutils.ui.view.utils.setFrameParams
import ru.hnau.jutils.TimeValue
import ru.hnau.jutils.getFloatInterFloats
import ru.hnau.jutils.getIntInterInts

class BottomPanelView(
        private val baseView: View
) : ViewGroup(baseView.context), GoBackHandler {

    companion object {
        private val MAX_SHADOW_ALPHA = 0.3f
    }

    private val contentContainer: FrameLayout = FrameLayout(context).apply {
        setBackgroundColor(ColorManager.WHITE)
        // Consumes clicks so they don't reach the shadow underneath
        setOnClickListener { }
    }

    private val shadowView = object : View(context) {
        init {
            setBackgroundColor(ColorManager.BLACK)
            alpha = 0f
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // A tap on the shadow closes the panel only when it is more than half shown; otherwise
            // the event is not consumed and can reach the base view beneath.
            if (contentVisiblePercenage > 0.5) {
                hide()
                return true
            }
            return false
        }
    }

    private var contentTop = 0

    private var contentVisiblePercenage = 0.0f
        set(value) {
            if (field != value) {
                field = value
                // The opening flag stops this from firing while a show animation is still near
                // zero. It is cleared once the panel is over 90% visible or hide is called, so
                // later hides reach onHidden.
                if (value < 0.001 && !opening) {
                    onHidden()
                }
                if (value > 0.9) {
                    opening = false
                }
                // Shadow alpha grows linearly with visibility, so at 0.5 visible it is 0.15.
                shadowView.alpha = getFloatInterFloats(0f, MAX_SHADOW_ALPHA, value)
                requestLayout()
            }
        }

    private val showHideAnimator = TwoStatesAnimator(
            animationDuration = TimeValue.MILLISECOND * 300,
            interpolator = FastOutSlowInInterpolator()
    ).apply {
        attach { this@BottomPanelView.contentVisiblePercenage = it }
    }

    private var currentView: View? = null
    private var nextView: View? = null

    private var opening = false
    private var touched = false

    private var onHide: () -> Unit = {}

    init {
        addView(baseView)
        addView(shadowView)
        addView(contentContainer)
    }

    fun showView(view: View) {
        // Ignores a view that is already shown with nothing queued, or one that is already queued.
        if (nextView == null && view == currentView || view == nextView) return
        if (currentView != null) {
            // The new view waits here until the hide animation ends and onHidden opens it.
            nextView = view
            hide()
        } else {
            currentView = view
            view.setFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            contentContainer.addView(view)
            opening = true
            showHideAnimator.animateToPositive()
        }
    }

    fun hide() {
        opening = false
        showHideAnimator.animateToNegative()
    }

    private fun onHidden() {
        currentView = null
        contentContainer.removeAllViews()
        val queuedView = nextView
        nextView = null
        // currentView is already null at this point, so showView opens the queued view at once.
        // onHide still runs in that case.
        queuedView?.let { showView(it) }
        onHide.invoke()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        baseView.layout(0, 0, width, height)
        shadowView.layout(0, 0, width, height)

        val contentWidth = contentContainer.measuredWidth
        val contentHeight = contentContainer.measuredHeight

        val left = (width - contentWidth) / 2
        // With height 1000, content height 400 and visibility 0.25, top is 900, so 100 px of the
        // container show.
        val top = height - getIntInterInts(0, contentHeight, contentVisiblePercenage)

        contentTop = top
        contentContainer.layout(left, top, left + contentWidth, top + contentHeight)
    }

    override fun handleGoBack(): Boolean =
            if (currentView != null) {
                // The shown view gets the first chance to handle back; if it does not, the panel
                // hides. Either way the press counts as handled while a view is shown.
                if ((currentView as? GoBackHandler)?.handleGoBack() != true) {
                    hide()
                }
                true
            } else {
                (baseView as? GoBackHandler)?.handleGoBack() ?: false
            }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getMaxMeasurement(widthMeasureSpec, 0)
        val height = getMaxMeasurement(heightMeasureSpec, 0)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        baseView.measure(widthSpec, heightSpec)
        shadowView.measure(widthSpec, heightSpec)

        // AT_MOST lets the container wrap its content but never grow taller than the panel.
        val containerHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        contentContainer.measure(widthSpec, containerHeightSpec)

        setMeasuredDimension(width, height)
    }

    fun setOnHide(invoke: () -> Unit) {
        onHide = invoke
    }

}
