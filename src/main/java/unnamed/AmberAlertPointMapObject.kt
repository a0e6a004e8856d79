package unnamed

import android.graphics.Bitmap

/**
 * A missing-child alert's point on the parent's map. An alert seen earlier that the last load no
 * longer holds stays on the map, not enabled.
 */
data class AmberAlertPointMapObject(
    override val id: String,
    val bitmap: Bitmap,
    val location: GeoPoint,
    val isEnabled: Boolean,
) : MapObject(id)
