/*
 * Draws one icon map object as a single marker. create copies location, icon, anchor and
 * visibility from the object and uses the object's id and a fixed z-index. update writes back only
 * the properties that differ, and leaves the id and z-index as first created. clear removes the
 * marker.
 */
package org.nordatra.maps.common.adapter

import org.nordatra.maps.common.mapobject.IconMapObject
import org.nordatra.maps.common.primitive.Marker
import org.nordatra.maps.common.primitive.factory.MarkerFactory
import unnamed.sameBitmap

class IconMapObjectAdapter(private val markerFactory: MarkerFactory) :
        MapObjectAdapter<IconMapObject, IconMapObjectAdapter.IconPrimitiveHolder>() {

    override fun create(mapObject: IconMapObject): IconPrimitiveHolder {
        return IconPrimitiveHolder(
                markerFactory.create(
                        id = mapObject.id,
                        zIndex = Z_INDEX,
                        isVisible = mapObject.isVisible,
                        location = mapObject.location,
                        icon = mapObject.icon,
                        anchor = mapObject.anchor
                )
        )
    }

    override fun update(primitiveHolder: IconPrimitiveHolder, mapObject: IconMapObject) {
        if (primitiveHolder.marker.location != mapObject.location) {
            primitiveHolder.marker.location = mapObject.location
        }
        // Icons are compared with sameBitmap rather than equals, so the marker is given a new icon
        // only when that check reports a difference.
        if (!mapObject.icon.sameBitmap(primitiveHolder.marker.icon)) {
            primitiveHolder.marker.icon = mapObject.icon
        }
        if (primitiveHolder.marker.anchor != mapObject.anchor) {
            primitiveHolder.marker.anchor = mapObject.anchor
        }
        if (primitiveHolder.marker.isVisible != mapObject.isVisible) {
            primitiveHolder.marker.isVisible = mapObject.isVisible
        }
    }

    override fun clear(primitiveHolder: IconPrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    data class IconPrimitiveHolder(
            val marker: Marker
    ) : PrimitiveHolder

    companion object {
        /**
         * The same value the full-route adapter uses for its polylines and markers.
         */
        private const val Z_INDEX = 6f
    }
}
