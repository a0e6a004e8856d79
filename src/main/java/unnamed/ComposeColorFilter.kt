/*
 * Holds a platform ColorFilter; its companion builds tint filters, which fall back to the default
 * blend mode, and color-matrix filters.
 */
package unnamed

import android.graphics.ColorFilter

open class ComposeColorFilter(
    val nativeColorFilter: ColorFilter,
)  {
    companion object {
        fun tint(color: Long, blendMode: Int = BlendModeType.defaultBlendMode()): ComposeColorFilter {
            return BlendModeTintFilter(color, blendMode)
        }


        fun colorMatrix(colorMatrix: FloatArray): ComposeColorFilter {
           return ColorMatrixColorFilter2(colorMatrix)
        }
    }
}
