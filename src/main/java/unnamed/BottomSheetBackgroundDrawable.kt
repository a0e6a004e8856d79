package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/** A bottom sheet's background: the given colour with the top corners rounded (16 dp). */
class BottomSheetBackgroundDrawable(context: Context, @ColorInt color: Int) : GradientDrawable() {
    init {
        val radius = 16f * context.resources.displayMetrics.density
        setColor(color)
        cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }
}
