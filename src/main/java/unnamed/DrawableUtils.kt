package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap

object DrawableUtils {

    /** The drawable drawn into a bitmap with its corners rounded by [radius] pixels; null when it has no size. */
    fun roundCorners(drawable: Drawable, context: Context, radius: Float): Drawable? {
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null
        return RoundedBitmapDrawableFactory.create(context.resources, drawable.toBitmap()).apply {
            cornerRadius = radius
        }
    }
}
