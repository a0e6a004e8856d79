package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.nordatra.tenetds.R

/**
 * The label a map pin carries (a place's name and times, a route part's kind): one line of text on
 * the pin info background. The route's markers draw it into a bitmap.
 */
class PinInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.pin_info_background)
        setTextColor(ContextCompat.getColor(context, R.color.deep_999))
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        val padding = (resources.displayMetrics.density * 6).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
