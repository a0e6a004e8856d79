/*
 * A two-label toggle where a card background slides under the highlighted label and takes on its
 * width. The init block applies texts and colors from XML, and the left label starts in the
 * selected color. onMeasure captures both label widths once and sizes the background to the left
 * label. A click or animateTo runs animateToggle, which animates the background's translationX and
 * width and blends both label colors over 500 ms. The switched field records the direction of the
 * next move: true means the next toggle goes to the right label.
 */
package org.nordatra.uikit.components

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import org.nordatra.styles.parent.R
import org.nordatra.tenetds.R as TenetR
import unnamed.ColorResolver
import unnamed.DynamicWidthToggleBinding

/**
 * Нужна для отображения переключателя тумблера
 */
class DynamicWidthToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_DURATION = 500L
    }

    /**
     * Starts as true because the left label is highlighted at first, so the first click moves
     * right.
     */
    private var switched: Boolean = true

    private val binding = DynamicWidthToggleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These defaults are what animateToggle uses when attrs is null. In that case they are never
     * applied to the labels, which keep their layout colors.
     */
    private var selectedTextColor: Int = ColorResolver.getColor(context, TenetR.color.deep_900)
    private var unselectedTextColor: Int = ColorResolver.getColor(context, TenetR.color.primary_500)

    /**
     * Measured label widths stay zero until an onMeasure pass finds both labels with a nonzero
     * width.
     */
    private var leftTextWidth = 0
    private var rightTextWidth = 0

    init {
        setWillNotDraw(false)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.DynamicWidthToggleView,
                0,
                0
            )
            applyText(binding.leftTextView, typedArray, R.styleable.DynamicWidthToggleView_leftText)
            applyText(binding.rightTextView, typedArray, R.styleable.DynamicWidthToggleView_rightText)
            applyBackgroundColor(
                binding.dynamicToggleBackground,
                typedArray,
                R.styleable.DynamicWidthToggleView_toggleBackgroundColor
            )
            readSelectedTextColor(binding.leftTextView, typedArray)
            readUnselectedTextColor(binding.rightTextView, typedArray)
            typedArray.recycle()
        }

        // The toggle animates from the current state and then flips it, so each click alternates
        // between the labels.
        setOnClickListener {
            animateToggle(switched)

            switched = !switched
        }
    }

    /**
     * Логика, которая отвечает за переключение
     */
    private fun animateToggle(isSwitched: Boolean) {
        val startX: Float
        val endX: Float
        val startWidth: Int
        val endWidth: Int
        // Travel distance for the background. When rightTextView.width equals the captured
        // rightTextWidth, this reduces to leftTextWidth. For example, left 120 px and right 80 px
        // give 80 + 120 - 80 = 120, so the background slides from 0 to 120 while shrinking from
        // 120 to 80.
        val buttonExtraWidth = binding.rightTextView.width.toFloat() + leftTextWidth - rightTextWidth
        if (isSwitched) {
            startX = 0f
            endX = buttonExtraWidth
            startWidth = leftTextWidth
            endWidth = rightTextWidth
        } else {
            startX = buttonExtraWidth
            endX = 0f
            startWidth = rightTextWidth
            endWidth = leftTextWidth
        }
        // Анимация сдвига фона по X
        val translationAnimator =
            ObjectAnimator.ofFloat(binding.dynamicToggleBackground, TRANSLATION_X, startX, endX)
        translationAnimator.duration = ANIMATION_DURATION

        // Анимация для width
        val widthAnimator = ValueAnimator.ofInt(startWidth, endWidth)
        widthAnimator.duration = ANIMATION_DURATION
        // The same params object is changed and reassigned on each frame. Reassigning it requests
        // a layout, which makes the new width visible.
        val layoutParams = binding.dynamicToggleBackground.layoutParams
        widthAnimator.addUpdateListener { animation ->
            layoutParams.width = animation.animatedValue as Int
            binding.dynamicToggleBackground.layoutParams = layoutParams
        }

        translationAnimator.start()
        widthAnimator.start()

        // The names follow the right label's side: the left label always moves toward fromColor
        // and the right toward toColor. Going right, the left label fades to unselected and the
        // right to selected.
        val fromColor: Int
        val toColor: Int
        if (isSwitched) {
            fromColor = unselectedTextColor
            toColor = selectedTextColor
        } else {
            fromColor = selectedTextColor
            toColor = unselectedTextColor
        }
        // Starting from currentTextColor lets a toggle issued mid-animation continue from the
        // color on screen.
        val colorAnimatorLeft = ValueAnimator.ofObject(
            ArgbEvaluator(),
            binding.leftTextView.currentTextColor,
            fromColor
        )
        colorAnimatorLeft.duration = ANIMATION_DURATION
        colorAnimatorLeft.addUpdateListener { animation ->
            binding.leftTextView.setTextColor(
                animation.animatedValue as Int
            )
        }
        colorAnimatorLeft.start()

        val colorAnimatorRight = ValueAnimator.ofObject(
            ArgbEvaluator(),
            binding.rightTextView.currentTextColor,
            toColor
        )
        colorAnimatorRight.duration = ANIMATION_DURATION
        colorAnimatorRight.addUpdateListener { animation ->
            binding.rightTextView.setTextColor(
                animation.animatedValue as Int
            )
        }
        colorAnimatorRight.start()
    }

    /**
     * Читаем цвет со стилька
     */
    private fun readSelectedTextColor(
        textView: TextView,
        typedArray: TypedArray
    ) {
        // The color is stored for animateToggle and also applied at once to the given label, which
        // init passes as the left one.
        selectedTextColor = typedArray.getColor(
            R.styleable.DynamicWidthToggleView_selectedTextColor,
            ColorResolver.getColor(context, TenetR.color.deep_900)
        )
        textView.setTextColor(selectedTextColor)
    }

    /**
     * Читаем цвет со стилька
     */
    private fun readUnselectedTextColor(
        textView: TextView,
        typedArray: TypedArray
    ) {
        unselectedTextColor = typedArray.getColor(
            R.styleable.DynamicWidthToggleView_unselectedTextColor,
            ColorResolver.getColor(context, TenetR.color.primary_500)
        )
        textView.setTextColor(unselectedTextColor)
    }

    /**
     * Читаем текст со стилька
     */
    private fun applyText(
        textView: TextView,
        typedArray: TypedArray,
        res: Int
    ) {
        // A literal string is used first. Otherwise a resource id is tried, with -1 meaning the
        // attribute is absent, in which case the layout's text is kept.
        typedArray.getString(res)?.let {
            textView.text = it
        } ?: run {
            val resResource = typedArray.getResourceId(res, -1)
            if (resResource != -1) {
                textView.setText(resResource)
            }
        }
    }

    /**
     * Читаем цвет фона со стилька
     */
    private fun applyBackgroundColor(backgroundView: CardView, array: TypedArray, res: Int) {
        val textBackgroundColor = array.getColor(
            res,
            ColorResolver.getColor(backgroundView.context, TenetR.color.deep_050)
        )
        backgroundView.setCardBackgroundColor(textBackgroundColor)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Widths are captured only while either one is zero. Once both are set, they stay fixed
        // for every later toggle.
        if (leftTextWidth == 0 || rightTextWidth == 0) {
            leftTextWidth = binding.leftTextView.measuredWidth
            rightTextWidth = binding.rightTextView.measuredWidth

            val layoutParams = binding.dynamicToggleBackground.layoutParams
            // Sizing the background to the left label matches the initial state, where the left
            // label is highlighted.
            layoutParams.width = leftTextWidth
            binding.dynamicToggleBackground.layoutParams = layoutParams
        }
    }

    /**
     * Публичная обёртка над animateToggle
     */
    fun animateTo(switched: Boolean) {
        // true slides to the right label, so the stored state (left highlighted) becomes its
        // opposite and the next click slides back.
        animateToggle(switched)
        this.switched = !switched
    }

    /**
     * Слушатель клика по левому тексту
     */
    fun setLeftOnClickListener(listener: () -> Unit) {
        // setOnClickListener makes the label clickable, so taps on it reach this listener rather
        // than the frame's toggle listener.
        binding.leftTextView.setOnClickListener {
            listener()
        }
    }

    fun setRightOnClickListener(listener: () -> Unit) {
        binding.rightTextView.setOnClickListener {
            listener()
        }
    }
}
