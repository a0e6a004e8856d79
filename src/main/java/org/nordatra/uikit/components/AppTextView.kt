package org.nordatra.uikit.components

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text of the app. With a blur radius above 0 the text is drawn blurred, so a value can be shown
 * as a hint without being readable; 0 draws it plainly again. A text can be checked (a picked day),
 * which shows as its selected state.
 */
open class AppTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        isSelected = checked
    }

    override fun toggle() = setChecked(!checked)

    var blurRadius: Int = 0
        set(value) {
            field = value
            // The blur mask filter is drawn only in software.
            setLayerType(if (value > 0) LAYER_TYPE_SOFTWARE else LAYER_TYPE_NONE, null)
            paint.maskFilter = if (value > 0) BlurMaskFilter(value.toFloat(), BlurMaskFilter.Blur.NORMAL) else null
            invalidate()
        }

    companion object {
        /** The app's regular text face (Roboto, the platform's sans-serif). */
        @JvmStatic
        fun getRobotoRegular(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

        /** The app's fixed-width face for numbers and codes (Roboto Mono, the platform's monospace). */
        @JvmStatic
        val robotoMonoRegular: Typeface
            get() = Typeface.create("monospace", Typeface.NORMAL)
    }
}
