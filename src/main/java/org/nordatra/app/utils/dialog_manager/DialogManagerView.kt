/*
 * Hosts one dialog at a time over the screen and swaps views through ViewChanger's bottom-side
 * animation. Everything behind is dimmed by a full-size black rectangle whose alpha is animated.
 * Showing a view wraps it in a DialogDecorationView, and hiding swaps in an empty placeholder.
 * While a dialog is shown, any touch that reaches this view and any back press close it. The
 * replaced view's close callback runs whenever a new view or the placeholder takes its place.
 */
package org.nordatra.app.utils.dialog_manager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import org.nordatra.app.R

import ru.hnau.androidutils.animations.TwoStatesAnimator
import ru.hnau.androidutils.go_back_handler.GoBackHandler
import ru.hnau.androidutils.ui.utils.Side
import ru.hnau.androidutils.ui.utils.h_gravity.HGravity
import ru.hnau.androidutils.ui.view.view_changer.ViewChanger
import ru.hnau.jutils.TimeValue

class DialogManagerView @JvmOverloads constructor(context: Context) :
        ViewChanger(
                context = context,
                side = Side.BOTTOM,
                hGravity = HGravity.CENTER,
                animationTime = ANIMATION_TIME,
                hideTranslationPercentage = 0.05f,
                showInterpolator = LinearOutSlowInInterpolator(),
                hideInterpolator = FastOutLinearInInterpolator()
        ),
        GoBackHandler {

    companion object {
        private val ANIMATION_TIME = TimeValue.MILLISECOND * 200
        private const val MAX_SHADOW_ALPHA = 159
    }

    private val placeholderView = object : View(getContext()) {}
    private val shadowPaint = Paint().apply {
        color = ContextCompat.getColor(getContext(), R.color.legacy_black_pure)
        alpha = 0
    }

    private val shadowAnimator = TwoStatesAnimator(false, ANIMATION_TIME).apply {
        attach { shadowPercentage -> onShadowPercentageChanged(shadowPercentage) }
    }
    /**
     * The setter animates the dim only when the value really changes, so showing one dialog after
     * another keeps the dim at full strength.
     */
    private var viewExists = false
        set(value) {
            if (field != value) {
                field = value
                shadowAnimator.animateTo(value)
            }
        }
    private var currentViewClosedCallback: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean =
            if (viewExists) {
                if (event.action == MotionEvent.ACTION_UP) {
                    hideCurrentView()
                }
                true
            } else {
                super.onTouchEvent(event)
            }

    /**
     * This block runs after the property initializers above, which it needs. Since viewExists is
     * already false, the dim does not animate and only the placeholder is shown.
     */
    init {
        hideCurrentView()
    }

    fun hideCurrentView() = showNewView(null)

    fun showNewView(view: View?, afterClosed: (() -> Unit)? = null) {
        viewExists = view != null
        // The old callback runs before the new one is stored, so each afterClosed fires when its
        // view is replaced, either by another dialog or by hiding.
        currentViewClosedCallback?.invoke()
        currentViewClosedCallback = afterClosed
        val newView = when {
            view != null -> DialogDecorationView(view)
            else -> placeholderView
        }
        showView(newView)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shadowPaint)
        super.dispatchDraw(canvas)
    }

    private fun onShadowPercentageChanged(shadowPercentage: Float) {
        // Example: at 0.5 the alpha is (159 * 0.5).toInt() = 79, and at 1 it is 159.
        shadowPaint.alpha = (MAX_SHADOW_ALPHA * shadowPercentage).toInt()
        invalidate()
    }

    override fun handleGoBack(): Boolean =
            if (viewExists) {
                hideCurrentView()
                true
            } else {
                false
            }

}
