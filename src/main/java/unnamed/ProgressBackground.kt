package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/** The rounded backing of a progress indicator, in the given colour. */
class ProgressBackground(context: Context, @ColorInt color: Int) : GradientDrawable() {
    init {
        shape = RECTANGLE
        cornerRadius = 12 * context.resources.displayMetrics.density
        setColor(color)
    }
}
