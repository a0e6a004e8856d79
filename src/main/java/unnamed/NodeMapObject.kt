/*
 * A map marker with location, pin and text bitmaps, visibility, z-order and flag settings.
 */
package unnamed

import android.graphics.Bitmap

data class NodeMapObject(
    override val id: String,
    val location: GeoPoint2,
    val pin: Bitmap,
    val text: Bitmap,
    val isInfoVisible: Boolean,
    val zIndex: Float,
    val isWithFlag: Boolean
) : MapObject(id)
