package org.nordatra.uikit.extensions

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.viewpager2.widget.ViewPager2

import timber.log.Timber

import kotlin.math.min

private const val CLICK_DELAY_MILLIS = 1000L

/**
 * Запрашивает фокус у нашей View, а потом просит InputMethodManager показать клавиатуру на экране.
 */
@SuppressLint("CheckResult")
fun View.showKeyboard() {
    // Only IndexOutOfBoundsException is caught and logged. Any other exception reaches the caller.
    try {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            this.showSoftInput(this@showKeyboard, 0)
        }
    } catch (ioob: IndexOutOfBoundsException) {
        Timber.e(ioob)
    }
}

/**
 * Плавно совершает переход на страницу, объявленную в [item]. Используйте данную
 * функцию, если вам нужно переключить страницу плавно без переходов на успешное
 * отрабатывание в [beginFakeDrag] (срабатывает не всегда либо имеет очень маленькую
 * дистанцию для сдвига).
 *
 * @param item - конечная страница [ViewPager2].
 * @param duration - длительность анимации перехода.
 * @param pagePxWidth - страничная ширина [ViewPager2] в пикселях, если не уверены -
 * не объявляйте параметр, будет использоваться пиксельная ширина [ViewPager2].
 *
 * Важно: Эта функция не задействует событие [ViewPager2.OnPageChangeListener]
 * стандартно.
 */
fun ViewPager2.setCurrentItemAnim(item: Int, duration: Long, pagePxWidth: Int = this.width) {
    // Signed distance: a target before currentItem gives a negative value. With a width of 1080,
    // going from page 1 to page 3 gives 2160 px.
    val pxToDrag: Int = pagePxWidth * (item - currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)
    var previousValue = 0
    animator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        val currentPxToDrag = (currentValue - previousValue).toFloat()
        // Only the change since the last frame is passed, so the steps add up to pxToDrag. The
        // negative sign drags content left, which moves toward higher pages.
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Starting the fake drag here ensures it is active before the first fakeDragBy update.
            beginFakeDrag()
        }

        // ValueAnimator also calls onAnimationEnd after cancel(), so endFakeDrag still runs when
        // the animation is cancelled.
        override fun onAnimationEnd(animation: Animator) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
    animator.duration = duration
    animator.start()
}


/**
 * Особый [View.setOnClickListener], который вызывает callback только если
 * после прошлого клика прошло [CLICK_DELAY_MILLIS] миллисекунд.
 *
 * @see setThrottleOnClickListener
 */
fun View.setThrottleOnClickListener(callback: (View) -> Unit) {
    setThrottleOnClickListener(CLICK_DELAY_MILLIS, callback)
}

/**
 * Особый [View.setOnClickListener], который вызывает callback только если
 * после прошлого клика прошло [clickDelayMillis] миллисекунд.
 *
 * @see setThrottleOnClickListener
 */
fun View.setThrottleOnClickListener(clickDelayMillis: Long, callback: (View) -> Unit) {
    // Each call keeps its own lastClickTime. It starts at 0, so the first click always passes.
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict: with a delay of 1000, a click exactly 1000 ms after the last
        // accepted one is dropped. Dropped clicks do not restart the window.
        if (currentTime - lastClickTime > clickDelayMillis) {
            lastClickTime = currentTime
            callback.invoke(it)
        }
    }
}

/**
 * Вычисляет размер View из параметров отсчетов (heightMeasureSpec или widthMeasureSpec),
 * при этом использует [size] для случаев, когда мы не определили, сколько должно
 * получиться размера.
 *
 * @param size - значение высоты или ширины View, которое использовалось бы по умолчанию, если бы
 * мы не определили реальное значение.
 */
fun View.getDefaultMeasurement(measureSpec: Int, size: Int): Int {
    // With AT_MOST 300, a size of 500 gives 300 and a size of 200 gives 200.
    return when (MeasureSpec.getMode(measureSpec)) {
        MeasureSpec.UNSPECIFIED -> size
        MeasureSpec.AT_MOST -> min(size, MeasureSpec.getSize(measureSpec))
        MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
        else -> size
    }
}

/**
 * AT_MOST and EXACTLY both return the spec size, ignoring content size. sizeForUnspecified is used
 * only in UNSPECIFIED mode.
 */
fun View.getMaxMeasurement(measureSpec: Int, sizeForUnspecified: Int): Int {
    val maxMeasurement = getMaxMeasurementOrNullIfUnspecified(measureSpec)

    return maxMeasurement ?: sizeForUnspecified
}

/**
 * Если установлен флаг [MeasureSpec.UNSPECIFIED], возвращает null.
 * Иначе, возвращает значение, лежащие в [measureSpec]
 */
fun View.getMaxMeasurementOrNullIfUnspecified(measureSpec: Int): Int? {
    return when (MeasureSpec.getMode(measureSpec)) {
        MeasureSpec.UNSPECIFIED -> null
        MeasureSpec.AT_MOST -> MeasureSpec.getSize(measureSpec)
        MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
        else -> null
    }
}

/**
 * Moves the view below the status bar: its top margin grows by the status bar's height (none when
 * the system does not name one).
 */
fun View.addedMarginTopStatusBar() {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
    params.topMargin += statusBarHeight
    layoutParams = params
}
