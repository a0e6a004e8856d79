/*
 * Adapts a Google Maps Circle to CircleWrapperHandle by forwarding each call to one property of
 * the circle.
 */
package unnamed

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng

internal class MapCircleAdapter(
    private val circle: Circle
) : CircleWrapperHandle {

    override fun clear() {
        // The circle is hidden before it is removed from the map.
        circle.isVisible = false
        circle.remove()
    }

    override fun setMode(value: GeoPoint2) {
        circle.center = LatLng(value.latitude, value.longitude)
    }

    /**
     * setSpeed writes the circle radius, and setAccuracy on the next method writes the stroke
     * width in pixels.
     */
    override fun setSpeed(value: Double) {
        circle.radius = value
    }

    override fun setAccuracy(value: Int) {
        circle.strokeWidth = value.toFloat()
    }

    override val radius: Double
        get() = circle.radius

    override fun setVisible(value: Boolean) {
        circle.isVisible = value
    }

}
