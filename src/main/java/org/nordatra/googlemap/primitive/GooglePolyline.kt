/*
 * Wraps a Google Maps polyline so that shared code can use it through the common Polyline
 * interface. Points and colours are cached in the constructor-initialised fields and returned from
 * there, while the other properties go straight to the wrapped polyline. Each setter converts the
 * common values into Google types before applying them.
 */
package org.nordatra.googlemap.primitive

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.StyleSpan
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Polyline

class GooglePolyline(
    private val polyline: com.google.android.gms.maps.model.Polyline,
    private var initialTrack: List<MapLocation>,
    private var initialColors: List<Int>,
) : Polyline {

    override var zIndex: Float
        get() = polyline.zIndex
        set(value) {
            polyline.zIndex = value
        }

    override var isVisible: Boolean
        get() = polyline.isVisible
        set(value) {
            polyline.isVisible = value
        }

    override var points: List<MapLocation>
        get() = initialTrack
        set(value) {
            initialTrack = value
            // The points are copied into a new LatLng list, so later changes to the given list are
            // not shown until it is assigned again.
            polyline.points = value.map { LatLng(it.latitude, it.longitude) }
        }

    override var width: Float
        get() = polyline.width
        set(value) {
            polyline.width = value
        }
    override var color: Int
        get() = polyline.color
        set(value) {
            polyline.color = value
        }

    override var colors: List<Int>
        get() = initialColors
        set(value) {
            initialColors = value
            // Each colour becomes a span over one segment in order; for example, three colours on
            // four points colour the three segments from the first point.
            polyline.spans = value.map { StyleSpan(it) }
        }

    override fun clear() {
        polyline.remove()
    }
}
