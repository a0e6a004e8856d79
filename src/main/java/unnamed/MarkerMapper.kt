/*
 * Keeps one map marker per icon object for the primitive manager. The manager creates a holder per
 * object, updates it when the object changes and removes it at the end. The holder keeps the
 * marker and the last applied object, so each update compares against what was last drawn.
 */
package unnamed

import android.graphics.PointF

internal class MarkerMapper() : MapPrimitiveManager<IconMapObject, MarkerMapper.IconPrimitiveHolder>() {

    /**
     * Each new holder's marker starts clickable and, when the object has no anchor, is anchored at
     * its centre (0.5, 0.5).
     */
    override fun createHolder(mapObject: IconMapObject): IconPrimitiveHolder {
        return IconPrimitiveHolder(createMarker(mapObject), mapObject)
    }

    /**
     * Only a change is applied, so unchanged objects cause no marker updates. A marker does not
     * move or change its icon: a new place, icon or anchor draws it anew.
     */
    override fun updateHolder(primitiveHolder: IconPrimitiveHolder, mapObject: IconMapObject) {
        val old = primitiveHolder.mapObject
        if (old.location != mapObject.location || !mapObject.icon.sameBitmap(old.icon) || old.anchor != mapObject.anchor) {
            primitiveHolder.marker.clear()
            primitiveHolder.marker = createMarker(mapObject)
        } else {
            // Only z-index and visibility are applied to an existing marker in place.
            if (old.zIndex != mapObject.zIndex) {
                primitiveHolder.marker.setZ(mapObject.zIndex)
            }
            // Compared against the marker's own visibility rather than the old object, so any
            // difference on the marker is also corrected.
            if (primitiveHolder.marker.isVisible != mapObject.isVisible) {
                primitiveHolder.marker.isVisible = mapObject.isVisible
            }
        }
        // Kept even when nothing changed, so the next update compares against this object.
        primitiveHolder.mapObject = mapObject
    }

    private fun createMarker(mapObject: IconMapObject): Marker =
        markerFactory.createMarker(
            id = mapObject.id,
            zIndex = mapObject.zIndex,
            isVisible = mapObject.isVisible,
            isClickable = true,
            location = mapObject.location,
            icon = mapObject.icon,
            anchor = mapObject.anchor ?: PointF(0.5f, 0.5f)
        )

    override fun removeHolder(primitiveHolder: IconPrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    class IconPrimitiveHolder(var marker: Marker, var mapObject: IconMapObject) : MapPrimitiveManager.PrimitiveHolder {

        /**
         * Equality and hash depend on the marker alone; two holders with the same marker are equal
         * whatever their map objects are.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IconPrimitiveHolder) return false

            if (marker != other.marker) return false

            return true
        }

        override fun hashCode(): Int {
            return marker.hashCode()
        }

        override fun toString(): String {
            return "IconPrimitiveHolder(marker=$marker)"
        }
    }
}
