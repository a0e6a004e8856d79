/*
 * Wraps a Google Maps circle so that shared code can use it through the common Circle interface.
 * Every property reads or writes the wrapped circle directly, and the center is converted between
 * MapLocation and LatLng. clear removes the circle from the map.
 */
package org.nordatra.googlemap.primitive

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Circle

class GoogleCircle(
    private val circle: com.google.android.gms.maps.model.Circle,
) : Circle {

    override var zIndex: Float
        get() = circle.zIndex
        set(value) {
            circle.zIndex = value
        }

    override var isVisible: Boolean
        get() = circle.isVisible
        set(value) {
            circle.isVisible = value
        }

    override var center: MapLocation
        get() = MapLocation(circle.center.latitude, circle.center.longitude)
        set(value) {
            circle.center = LatLng(value.latitude, value.longitude)
        }

    override var fillColor: Int
        get() = circle.fillColor
        set(value) {
            circle.fillColor = value
        }

    override var strokeColor: Int?
        get() = circle.strokeColor
        set(value) {
            // A null stroke colour is stored as black, so the getter then returns black rather
            // than null.
            circle.strokeColor = value ?: Color.BLACK
        }

    override var radius: Double
        get() = circle.radius
        set(value) {
            // The radius is in metres, as in the Google Maps API.
            circle.radius = value
        }

    override var strokeWidth: Float
        get() = circle.strokeWidth
        set(value) {
            circle.strokeWidth = value
        }

    override fun clear() {
        circle.remove()
    }
}
