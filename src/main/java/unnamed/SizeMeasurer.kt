package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import org.nordatra.styles.parent.R

/**
 * Caps a view's measure specs at the maxWidth and maxHeight of its XML attributes; an absent
 * attribute leaves that side as the parent asked.
 */
class SizeMeasurer(context: Context, attrs: AttributeSet?) {

    private val maxWidth: Int
    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SizeMeasurer)
        maxWidth = a.getDimensionPixelSize(R.styleable.SizeMeasurer_android_maxWidth, 0)
        maxHeight = a.getDimensionPixelSize(R.styleable.SizeMeasurer_android_maxHeight, 0)
        a.recycle()
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray =
        intArrayOf(cap(widthMeasureSpec, maxWidth), cap(heightMeasureSpec, maxHeight))

    /**
     * With a max of 200: UNSPECIFIED becomes AT_MOST 200, AT_MOST 300 becomes AT_MOST 200, EXACTLY
     * 300 becomes EXACTLY 200.
     */
    private fun cap(spec: Int, max: Int): Int {
        if (max <= 0) return spec
        val size = MeasureSpec.getSize(spec)
        return when (MeasureSpec.getMode(spec)) {
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            else -> if (size > max) MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec)) else spec
        }
    }
}
