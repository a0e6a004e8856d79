// Stand-in for zhpan's IndicatorView (the library is not served here): a view that draws no page
// dots; it keeps its style, its page count and the page it is told is current.
package com.zhpan.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var slideMode = 0
        private set
    var indicatorStyle = 0
        private set
    var sliderWidth = 0f
        private set
    var sliderHeight = 0f
        private set
    var pageSize = 0
        private set
    var currentPosition = 0
        private set

    fun setSlideMode(mode: Int) { slideMode = mode }
    fun setIndicatorStyle(style: Int) { indicatorStyle = style }
    fun setSliderWidth(width: Float) { sliderWidth = width }
    fun setSliderHeight(height: Float) { sliderHeight = height }
    fun setPageSize(size: Int) { pageSize = size }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    fun onPageSelected(position: Int) { currentPosition = position }

    fun notifyDataChanged() {
        if (currentPosition >= pageSize) currentPosition = 0
        invalidate()
    }
}
