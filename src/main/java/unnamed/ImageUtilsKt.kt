/*
 * Adapts Kotlin lambdas to platform animation callbacks and maps local types to platform
 * constants. A CanvasTransformation becomes a PostProcessor whose result goes through
 * WindowBackground to a PixelFormat. Non-pixel Dimensions resolve to Int.MIN_VALUE or
 * Int.MAX_VALUE by FitMode.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PostProcessor
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Animatable2 needs API 23. A null lambda makes its event a no-op.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun createAnimationCallback(
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?
): Animatable2.AnimationCallback =
    object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            onEnd?.invoke()
        }
    }

/**
 * Same adapter for the compat callback type, with no API level requirement.
 */
fun createDrawableCallback(
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?
): AnimationCallbackCompat =
    object : AnimationCallbackCompat() {
        override fun onAnimationStart(drawable: Drawable?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            onEnd?.invoke()
        }
    }

@RequiresApi(Build.VERSION_CODES.P)
fun CanvasTransformation.toPostProcessor(): PostProcessor = PostProcessor { this.transformFlag(it) }

@RequiresApi(Build.VERSION_CODES.P)
private fun CanvasTransformation.transformFlag(canvas: Canvas) = transform(canvas).toPixelFormat()

@RequiresApi(Build.VERSION_CODES.P)
fun WindowBackground.toPixelFormat() = when (this) {
    // UNKNOWN tells the decoder that the pixel format is left as it was.
    WindowBackground.UNCHANGED -> PixelFormat.UNKNOWN
    WindowBackground.TRANSLUCENT -> PixelFormat.TRANSLUCENT
    WindowBackground.OPAQUE -> PixelFormat.OPAQUE
}

@get:RequiresApi(Build.VERSION_CODES.O)
val Bitmap.Config.isHardwareConfig: Boolean
    get() = this == Bitmap.Config.HARDWARE

/**
 * Pixel dimensions return their px value. Any other dimension returns Int.MIN_VALUE for FILL and
 * Int.MAX_VALUE for FIT.
 */
fun Dimension.resolveSize(scale: FitMode): Int = when (this) {
    is Dimension.Pixels -> px
    else -> when (scale) {
        FitMode.FILL -> Int.MIN_VALUE
        FitMode.FIT -> Int.MAX_VALUE
    }
}
