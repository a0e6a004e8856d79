// Stand-in for zhpan's IndicatorView (the library is not served here): a view that draws no page
// dots.
package com.zhpan.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
