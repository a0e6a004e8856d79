/*
 * A switch drawn as a rounded track whose background color and tumbler position show the checked
 * state. init inflates the layout, reads the colors, success icon and tumbler size and margin from
 * attributes, sizes the tumbler, rounds the corners and starts unchecked. onMeasure works out how
 * far the tumbler travels and re-applies that distance while checked. The animated and immediate
 * setters change color, tumbler translationX and checked together. The click listener toggles
 * through the animated setters when the view is checkable.
 */
package org.nordatra.uikit.components

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.text.TextUtilsCompat
import java.util.Locale
import org.nordatra.styles.parent.R
import org.nordatra.tenetds.R as TenetR
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout
import unnamed.ColorResolver
import unnamed.dpToPx

class MagicSwitcher(
    context: Context,
    attrs: AttributeSet?,
) : RoundedFrameLayout(context, attrs) {

    companion object {
        private val ROUND_RADIUS = 12.dpToPx
    }

    /**
     * Трек (цвет)
     */
    @ColorInt
    private var checkColor: Int = 0

    @ColorInt
    private var uncheckColor: Int = 0

    /**
     * Pixel size and margin of the tumbler, read in init; onMeasure uses both to compute the
     * travel.
     */
    private var tumblerSize = 0
    private var tumblerMargin = 0

    /**
     * Бегунок
     */
    private val tumbler by lazy { findViewById<View>(R.id.tumbler) }

    /**
     * Иконка успеха вкл
     */
    private val successIcon by lazy { findViewById<ImageView>(R.id.success_icon) }

    /**
     * Текущее состояние
     */
    private var checked: Boolean = false

    /**
     * Можно ли переключать по клику
     */
    private var checkable: Boolean = true

    /**
     * Величина отступа для передвижения
     */
    private var tumblerOffset: Float = 16.dpToPx.toFloat()

    init {
        View.inflate(context, R.layout.view_magic_switcher, this)
        context.theme.obtainStyledAttributes(attrs, R.styleable.MagicSwitcher, 0, 0).apply {
            try {
                checkColor = getColor(
                    R.styleable.MagicSwitcher_ms_track_check_color,
                    ColorResolver.getColor(context, TenetR.color.saturate_g_400),
                )
                getDrawable(R.styleable.MagicSwitcher_ms_success_icon)?.let {
                    successIcon.setImageDrawable(it)
                }
                // Without a success color attribute, the icon is tinted with the checked track
                // color.
                successIcon.imageTintList = getColorStateList(R.styleable.MagicSwitcher_ms_success_color)
                    ?: ColorStateList.valueOf(checkColor)
                uncheckColor = getColor(
                    R.styleable.MagicSwitcher_ms_track_uncheck_color,
                    ColorResolver.getColor(context, TenetR.color.deep_400),
                )
                tumblerSize = getDimensionPixelSize(R.styleable.MagicSwitcher_ms_tumbler_size, 26.dpToPx)
                tumblerMargin = getDimensionPixelSize(R.styleable.MagicSwitcher_ms_tumbler_margin, 3.dpToPx)

                (tumbler.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Equal margins on every side keep the tumbler inset by tumblerMargin from the
                    // track in both positions.
                    width = tumblerSize
                    height = tumblerSize
                    marginEnd = tumblerMargin
                    marginStart = tumblerMargin
                    topMargin = tumblerMargin
                    bottomMargin = tumblerMargin
                }.also(tumbler::setLayoutParams)
            } finally {
                recycle()
            }
        }
        setRound(ROUND_RADIUS.toFloat())
        setUncheckedImmediately()
    }

    private fun animateBackground(view: View, @ColorInt colorFrom: Int, @ColorInt colorTo: Int) {
        // The animation starts from the colorFrom passed by the caller, not from the view's
        // current background.
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            view.setBackgroundColor(animation.animatedValue as Int)
        }
        animator.start()
    }

    /**
     * The direction comes from the default Locale, not from this view's layoutDirection.
     */
    private fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    fun animateToChecked() {
        // A call for the state the view is already in returns at once. checked changes as soon as
        // the animation starts, so an opposite call made mid-animation is accepted.
        if (checked) return
        animateBackground(this, uncheckColor, checkColor)
        tumbler.animate()
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .translationX(tumblerOffset)
            .start()
        // animateToChecked leaves the successIcon visibility as it was.
        checked = true
    }

    fun animateToUnchecked() {
        if (!checked) return
        successIcon.visibility = View.GONE
        animateBackground(this, checkColor, uncheckColor)
        tumbler.animate()
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .translationX(0f)
            .start()
        checked = false
    }

    /**
     * The success icon is shown only when withSuccessIcon is true; unchecking, immediately or by
     * animation, hides it.
     */
    fun setCheckedImmediately(withSuccessIcon: Boolean = true) {
        setBackgroundColor(checkColor)
        tumbler.translationX = tumblerOffset
        if (withSuccessIcon) successIcon.visibility = View.VISIBLE
        checked = true
    }

    fun setUncheckedImmediately() {
        setBackgroundColor(uncheckColor)
        tumbler.translationX = 0f
        successIcon.visibility = View.GONE
        checked = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Travel is the free space beside the tumbler. For example, a width of 52 dp, a 26 dp
        // tumbler and a 3 dp margin give 52 - 26 - 6 = 20 dp. Before the first measure, the
        // initial 16 dp value is used.
        tumblerOffset = (measuredWidth - tumblerSize - tumblerMargin * 2).toFloat()
        // Negated so that the tumbler moves left in right-to-left locales.
        if (isRtl()) tumblerOffset *= -1

        // Keeps a checked tumbler at the far end after a size change.
        if (checked) {
            tumbler.translationX = tumblerOffset
        }
    }

    fun setCheckableByClick(isCheckable: Boolean) {
        checkable = isCheckable
    }

    private fun handleClick(switcher: MagicSwitcher, function: ((Boolean) -> Unit)?, view: View) {
        // When the view is not checkable, the click is ignored and the callback is not called.
        if (switcher.checkable) {
            if (switcher.checked) switcher.animateToUnchecked() else switcher.animateToChecked()
            // The callback receives the new state, which the animate call has already updated.
            function?.invoke(switcher.checked)
        }
    }

    fun setOnCheckedChangeListener(action: ((Boolean) -> Unit)?) {
        // This replaces any earlier click listener; a null action still toggles on click but
        // reports nothing.
        setOnClickListener { view ->
            handleClick(this, action, view)
        }
    }
}
