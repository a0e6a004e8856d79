/*
 * Measures an indicator strip from its options. measure() first orders the options' min and max
 * values into the minValue and maxValue fields, then fills a Size whose length comes from
 * computeLength and whose breadth comes from getBreadth, swapping the axes when orientation is 1.
 * The same Size instance is returned on every call, so a caller holding it sees it change on the
 * next measure. argbEvaluator is created only for animation types 4 and 5 and stays null
 * otherwise.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.graphics.Paint

abstract class BaseIndicatorDrawer : IndicatorDrawer {
    private var mIndicatorOptions: IndicatorOptions
    var paint: Paint = Paint()
        private set
    var minValue = 0f
        private set
    var maxValue = 0f
        private set
    var argbEvaluator: ArgbEvaluator? = null
        private set
    private val size: Size = Size()

    constructor(mIndicatorOptions: IndicatorOptions) {
        this.mIndicatorOptions = mIndicatorOptions
        paint.isAntiAlias = true
        if (this.mIndicatorOptions.animationType == 4 ||
            this.mIndicatorOptions.animationType == 5) {
            argbEvaluator = ArgbEvaluator()
        }
    }

    val indicatorOptions: IndicatorOptions
        get() = mIndicatorOptions

    /**
     * Compares the raw option values rather than the ordered minValue and maxValue fields.
     */
    protected fun isSymmetric(): Boolean {
        return mIndicatorOptions.minValue == mIndicatorOptions.maxValue
    }

    /**
     * Truncates the radius before adding 3, so a radius of 5.7 gives 8; subclasses may override
     * it.
     */
    protected open fun getBreadth(): Int {
        return mIndicatorOptions.radius.toInt() + 3
    }

    private fun computeLength(): Int {
        // Reads the min and max fields set in measure(), so it must run after them. Example: count
        // 3, scaleFactor 4, min 8, max 10 gives 2*4 + 10 + 2*8 + 6 = 40.
        return ((indicatorOptions.count - 1) * indicatorOptions.scaleFactor + maxValue + (indicatorOptions.count - 1) * minValue).toInt() + 6
    }

    override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        // The coerce calls order the pair even if the options hold it reversed: min 10 and max 8
        // become minValue 8 and maxValue 10.
        minValue = mIndicatorOptions.minValue.coerceAtMost(mIndicatorOptions.maxValue)
        maxValue = mIndicatorOptions.minValue.coerceAtLeast(mIndicatorOptions.maxValue)
        val width: Int
        val height: Int
        if (mIndicatorOptions.orientation == 1) {
            width = getBreadth()
            height = computeLength()
        } else {
            width = computeLength()
            height = getBreadth()
        }
        size.setSize(width, height)
        return size
    }

    inner class Size {
        var width = 0
            private set
        var height = 0
            private set

        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }

    companion object
}
