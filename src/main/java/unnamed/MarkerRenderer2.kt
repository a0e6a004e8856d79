/*
 * Keeps one Marker per PartnersPointMapObject for the MapPrimitiveManager base. createHolder
 * builds a marker from the object, updateHolder syncs visibility and rebuilds the marker when the
 * logo bitmap differs, and removeHolder clears it.
 */
package unnamed

import android.graphics.PointF

class MarkerRenderer2 :
    MapPrimitiveManager<PartnersPointMapObject, MarkerRenderer2.PrimitiveHolder>() {

    class PrimitiveHolder(var marker: Marker, var mapObject: PartnersPointMapObject) : MapPrimitiveManager.PrimitiveHolder

    override fun removeHolder(primitiveHolder: PrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    override fun createHolder(mapObject: PartnersPointMapObject): PrimitiveHolder {
        return PrimitiveHolder(createMarker(mapObject), mapObject)
    }

    override fun updateHolder(primitiveHolder: PrimitiveHolder, mapObject: PartnersPointMapObject) {
        if (mapObject.isVisible != primitiveHolder.marker.isVisible) {
            primitiveHolder.marker.isVisible = mapObject.isVisible
        }
        // Hidden markers are compared too, so a changed logo is already in place once
        // the marker is shown again.
        if (!mapObject.logo.sameBitmap(primitiveHolder.mapObject.logo)) {
            // The old marker is cleared before the holder's reference moves to the new one, since
            // nothing else here keeps it.
            primitiveHolder.marker.clear()
            primitiveHolder.marker = createMarker(mapObject)
        }
        // Stored so the next update compares its logo against this object.
        primitiveHolder.mapObject = mapObject
    }

    /**
     * Every marker gets z-index 1 and is clickable.
     */
    private fun createMarker(mapObject: PartnersPointMapObject): Marker =
        markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 1f,
            isVisible = mapObject.isVisible,
            isClickable = true,
            location = mapObject.location,
            icon = mapObject.logo,
            anchor = PointF(0.5f, 0.8f)
        )
}
