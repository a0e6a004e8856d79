/*
 * Draws an edit text with a rounded, stroked border whose colour animates between grey and red to
 * show or clear an error. lastColorBorder always holds the colour drawn most recently. Because of
 * that, a new animation starts from wherever the previous one stopped, even mid-fade.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.uikit.extensions.dpToPx

class EmergencyEditText(context: Context, attributesSet: AttributeSet) :
    AppCompatEditText(context, attributesSet) {

    private var animator: ValueAnimator? = null

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Updated on every animation frame by setColorBorder. It is the starting point for the next
     * animation.
     */
    private var lastColorBorder = ContextCompat.getColor(context, R.color.gray_40)


    init {
        setPadding(PADDING_CONTENT.dpToPx, PADDING_CONTENT.dpToPx, PADDING_CONTENT.dpToPx, PADDING_CONTENT.dpToPx)
        setTextColor(ContextCompat.getColor(context, R.color.gray_90))

        setColorBorder(lastColorBorder)
        setHintTextColor(lastColorBorder)
    }

    fun activeError() {
        animateBorderEditText(ContextCompat.getColor(context, R.color.clear_red))
    }

    /**
     * Skips the animation when the border is already grey. activeError has no such check, so
     * calling it repeatedly restarts the fade toward red from the current colour.
     */
    fun disableError() {
        if (lastColorBorder != ContextCompat.getColor(context, R.color.gray_40)) {
            animateBorderEditText(ContextCompat.getColor(context, R.color.gray_40))
        }
    }

    private fun animateBorderEditText(toColor: Int) {
        // Cancelling first stops two animators from writing the border at the same time.
        animator?.cancel()
        animator = ValueAnimator().apply {
            duration = DELAY_ANIMATION
            interpolator = DecelerateInterpolator()
            setFloatValues(0f, 1f)
        }

        // The start colour is captured once, because lastColorBorder changes every frame. Reading
        // it inside the listener would make each frame blend from the previous frame instead of
        // from the original colour.
        val fromColor = lastColorBorder
        animator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val currentColor = argbEvaluator.evaluate(value, fromColor, toColor) as Int
            setColorBorder(currentColor)
        }

        animator?.start()
    }

    /**
     * Builds a new drawable on each call, so every frame allocates a fresh background.
     */
    private fun setColorBorder(color: Int) {
        val gradient = GradientDrawable().apply {
            cornerRadius = ROUNDED_CORNER.dpToPx.toFloat()
            setStroke(STROKE_WIDTH.dpToPx, color)
        }
        background = gradient
        lastColorBorder = color
    }

    companion object {
        private const val PADDING_CONTENT = 16 // dp
        private const val ROUNDED_CORNER = 8 // dp
        private const val STROKE_WIDTH = 2 // dp
        private const val DELAY_ANIMATION = 200L //ms
    }
}
