package unnamed

import android.content.Context
import android.util.DisplayMetrics

internal object DensityScale {
    private var scaleCache = LifetimeValue<Context, Float> { ctx ->
        val densityDpi = ctx.resources.displayMetrics.densityDpi.toFloat()
        // A non-positive density yields 0 instead of dividing by zero; 320 dpi gives 320/160 =
        // 2.
        if (densityDpi > 0.0f) {
            densityDpi / DisplayMetrics.DENSITY_DEFAULT
        } else {
            0f
        }
    }

    fun scaleFor(context: Context): Float {
        return scaleCache.getOrCompute(context)
    }
}
