/*
 * Map marker for a partners' point; its map id is "Partner_" followed by the point id.
 */
package unnamed

import android.graphics.Bitmap

data class PartnersPointMapObject(
    private val pointId: String,
    val logo: Bitmap,
    val location: GeoPoint2,
    val partners: List<Partner>,
    val isVisible: Boolean
) : MapObject(id = "Partner_" + pointId)
