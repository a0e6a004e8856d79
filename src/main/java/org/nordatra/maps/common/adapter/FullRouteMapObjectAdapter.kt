/*
 * Draws a full route as two polylines over the same track plus one marker per pin, and keeps them
 * in sync with later versions of the route object. Under the line in the object's own colours lies
 * a wider line in a single resource colour. create builds a holder for these primitives. update
 * changes them in place, writing only properties that differ, reusing markers by index, adding new
 * ones and hiding extras instead of removing them. clear removes every primitive, hidden markers
 * included.
 */
package org.nordatra.maps.common.adapter

import android.content.Context
import android.graphics.PointF
import androidx.core.content.ContextCompat
import unnamed.sameBitmap as isTheSame
import org.nordatra.maps.common.R
import org.nordatra.maps.common.mapobject.FullRouteMapObject
import org.nordatra.maps.common.primitive.Marker
import org.nordatra.maps.common.primitive.Polyline
import org.nordatra.maps.common.primitive.factory.MarkerFactory
import org.nordatra.maps.common.primitive.factory.PolylineFactory
import org.nordatra.uikit.extensions.dpToPx

class FullRouteMapObjectAdapter(
        private val markerFactory: MarkerFactory,
        private val polylineFactory: PolylineFactory,
        context: Context
) : MapObjectAdapter<FullRouteMapObject, FullRouteMapObjectAdapter.FullRoutePrimitiveHolder>() {
    private val trackBackgroundColor =
            ContextCompat.getColor(context, R.color.tr_legacy_white_50)

    /**
     * Both polylines and all markers get the route's id and the same z-index value. Each pin
     * supplies a location and an icon.
     */
    override fun create(mapObject: FullRouteMapObject): FullRoutePrimitiveHolder {
        // Polyline
        val backgroundPolyline = polylineFactory.create(
                id = mapObject.id,
                zIndex = POLYLINE_Z_INDEX,
                isVisible = true,
                tracks = mapObject.track,
                width = TRACK_BACKGROUND_WIDTH,
                colors = listOf(trackBackgroundColor)
        )

        val foregroundPolyline = polylineFactory.create(
                id = mapObject.id,
                zIndex = POLYLINE_Z_INDEX,
                isVisible = true,
                tracks = mapObject.track,
                width = TRACK_FOREGROUND_WIDTH,
                colors = mapObject.colors
        )

        // Markers
        val markers = mapObject.pins.map { pin ->
            markerFactory.create(
                    id = mapObject.id,
                    zIndex = MARKER_Z_INDEX,
                    isVisible = true,
                    location = pin.first,
                    icon = pin.second,
                    anchor = ANCHOR
            )
        }.toMutableList()

        return FullRoutePrimitiveHolder(
                backgroundPolyline = backgroundPolyline,
                foregroundPolyline = foregroundPolyline,
                markers = markers
        )
    }

    override fun update(primitiveHolder: FullRoutePrimitiveHolder, mapObject: FullRouteMapObject) {

        // Only the background points are compared. Both polylines are rewritten together; the
        // foreground colours are checked separately.
        if (primitiveHolder.backgroundPolyline.points != mapObject.track) {
            primitiveHolder.backgroundPolyline.points = mapObject.track
            primitiveHolder.foregroundPolyline.points = mapObject.track
        }
        if (primitiveHolder.foregroundPolyline.colors != mapObject.colors) {
            primitiveHolder.foregroundPolyline.colors = mapObject.colors
        }

        // Example with three existing markers and five pins: indexes 0 to 2 are updated and shown,
        // and markers for pins 3 and 4 are added.
        mapObject.pins.forEachIndexed { index, pair ->
            if (index < primitiveHolder.markers.size) {
                val imp = primitiveHolder.markers[index]
                if (imp.location != pair.first) {
                    imp.location = pair.first
                }
                // The icon is reassigned only when isTheSame reports a difference, which avoids
                // resetting an unchanged bitmap.
                if (!imp.icon.isTheSame(pair.second)) {
                    imp.icon = pair.second
                }

                // Shown again because an earlier update with fewer pins may have hidden this
                // marker.
                imp.isVisible = true
            } else {
                primitiveHolder.markers.add(
                        markerFactory.create(
                                id = mapObject.id,
                                zIndex = MARKER_Z_INDEX,
                                isVisible = true,
                                location = pair.first,
                                icon = pair.second,
                                anchor = ANCHOR
                        )
                )
            }
        }

        // Hide markers left over from a longer previous pin list
        (mapObject.pins.size..primitiveHolder.markers.lastIndex).forEach {
            // With two pins and three markers the range 2..2 hides marker 2. With as many pins as
            // markers the range is empty, so nothing is hidden. The marker list never shrinks.
            primitiveHolder.markers[it].isVisible = false
        }
    }

    override fun clear(primitiveHolder: FullRoutePrimitiveHolder) {
        primitiveHolder.backgroundPolyline.clear()
        primitiveHolder.foregroundPolyline.clear()
        primitiveHolder.markers.forEach { it.clear() }
    }

    /**
     * Owns the primitives for one route between create and clear.
     */
    data class FullRoutePrimitiveHolder(
            val backgroundPolyline: Polyline,
            val foregroundPolyline: Polyline,
            val markers: MutableList<Marker>
    ) : PrimitiveHolder

    companion object {
        private const val POLYLINE_Z_INDEX = 6f
        private const val MARKER_Z_INDEX = 6f
        /**
         * Anchors each pin icon at half its width and half its height.
         */
        private val ANCHOR = PointF(0.5f, 0.5f)
        /**
         * Converted from dp to pixels once, when the companion object is initialised.
         */
        private val TRACK_FOREGROUND_WIDTH = 4f.dpToPx
        private val TRACK_BACKGROUND_WIDTH = 9f.dpToPx
    }
}
