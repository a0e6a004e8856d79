/*
 * Small shared helpers: messages and throwables go to the crash reporter as non-fatal reports,
 * drawables become bitmaps of a given size, and bracketed tags are stripped from strings.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun logMessage(message: String) {
    logThrowable(Exception(message))
}

fun logThrowable(th: Throwable) {
    CrashReporter.recordNonFatal(th)
}

fun Drawable.drawableToBitmap(width: Int, height: Int, downScale: Int): Bitmap {
    // A BitmapDrawable is returned as is when its size already matches, otherwise scaled without
    // filtering; downScale is ignored on this path.
    if (this is BitmapDrawable) {
        return if (
            bitmap.width == width &&
            bitmap.height == height
        ) {
            bitmap
        } else {
            Bitmap.createScaledBitmap(this.bitmap, width, height, false)
        }
    }

    val w = if (width > 0) width else 1
    val h = if (height > 0) height else 1

    val bitmap = BitmapUtils.drawableToBitmap(this, w / downScale, h / downScale)

    Logger.log("Size of original bitmap: ${bitmap.byteCount}")
    return bitmap
}

fun String.stripBbCodeTags(): String {
    var result = this

    val tags = listOf(
        "u",
        "b",
        "m",
    )
    // Both the opening and closing form of each tag is removed, so "[b]Hi[/b]" becomes "Hi".
    tags.forEach {
        result = result.replace("[$it]", "")
        result = result.replace("[/$it]", "")
    }
    return result
}
