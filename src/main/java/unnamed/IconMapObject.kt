/*
 * Describes a map marker drawn as a bitmap at a geographic point, visible by default at z-index 6.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PointF

internal data class IconMapObject(
    override val id: String,
    val location: GeoPoint,
    val icon: Bitmap,
    val anchor: PointF? = null,
    val isVisible: Boolean = true,
    val zIndex: Float = 6.0f,
) : MapObject(id)
