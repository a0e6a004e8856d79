/*
 * Implements the holder steps of MapPrimitiveManager for alert points, with each holder pairing a
 * drawn marker with the object it came from. Creating builds a marker, and removing clears it.
 * Updating draws anew only when the place or bitmap differs.
 */
package unnamed

import android.graphics.PointF

/**
 * Draws the missing-child alerts' points (AmberAlertPointMapObject) as their pin; a changed pin or
 * place draws the marker anew.
 */
class MarkerRenderer : MapPrimitiveManager<AmberAlertPointMapObject, MarkerRenderer.PrimitiveHolder>() {

    override fun removeHolder(primitiveHolder: PrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    override fun createHolder(mapObject: AmberAlertPointMapObject): PrimitiveHolder {
        return PrimitiveHolder(createMarker(mapObject), mapObject)
    }

    override fun updateHolder(primitiveHolder: PrimitiveHolder, mapObject: AmberAlertPointMapObject) {
        // Location is compared with equality, and the bitmaps with sameBitmap; if neither differs
        // the old marker stays on the map.
        if (primitiveHolder.mapObject.location != mapObject.location ||
            !mapObject.bitmap.sameBitmap(primitiveHolder.mapObject.bitmap)
        ) {
            primitiveHolder.marker.clear()
            primitiveHolder.marker = createMarker(mapObject)
        }
        // The stored object is always replaced, so the next update compares against the latest
        // one.
        primitiveHolder.mapObject = mapObject
    }

    /**
     * Only the id, location and bitmap vary between markers; the other arguments are fixed.
     */
    private fun createMarker(mapObject: AmberAlertPointMapObject): Marker =
        markerFactory.createMarker(
            mapObject.id,
            1f,
            true,
            true,
            mapObject.location,
            mapObject.bitmap,
            PointF(0.5f, 0.8f)
        )

    class PrimitiveHolder(var marker: Marker, var mapObject: AmberAlertPointMapObject) : MapPrimitiveManager.PrimitiveHolder
}
