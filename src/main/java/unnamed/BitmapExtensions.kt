package unnamed

import android.graphics.Bitmap

/**
 * Defines if the bitmap is visually pretty the same as the other one.
 */
fun Bitmap?.sameBitmap(bitmap: Bitmap?): Boolean {
    return when {
        this == null -> bitmap == null
        // A recycled bitmap never matches, not even itself, because its pixels cannot be read.
        bitmap == null || this.isRecycled || bitmap.isRecycled -> false
        bitmap === this -> true
        else -> this.sameAs(bitmap)
    }
}
