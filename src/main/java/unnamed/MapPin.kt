/*
 * Map marker value made of an optional bitmap and an anchor point; equality compares the bitmaps
 * through sameBitmap and the anchors by value.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PointF

class MapPin(
    val bitmap: Bitmap?,
    val anchor: PointF,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as MapPin
        // Bitmaps are compared through sameBitmap, not by reference.
        if (!bitmap.sameBitmap(other.bitmap)) return false
        if (anchor != other.anchor) return false
        return true
    }

    override fun hashCode(): Int {
        // Only the bitmap's size feeds the hash: a 10x20 bitmap gives 31*10+20 = 330, and a null
        // bitmap gives 0.
        var result = bitmap?.let { 31 * it.width + it.height } ?: 0
        result = 31 * result + anchor.hashCode()
        return result
    }

    override fun toString(): String {
        return "MapPin(bitmap=$bitmap, anchor=$anchor)"
    }
}
