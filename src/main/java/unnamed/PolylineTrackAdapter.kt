/*
 * Adapts a PolylineOverlay to ColorSelector: assigning items converts each GeoPoint2 to a LatLng
 * for the overlay, while color and visibility read and write the overlay directly.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng

class PolylineTrackAdapter(
    private val polyline: PolylineOverlay,
    initialTrack: List<GeoPoint2>,
    initialColors: List<Int>
) : ColorSelector {
    private var colors = initialColors
    override var items: List<GeoPoint2> = initialTrack
        set(value) {
            field = value
            // Only assignment reaches the overlay; the initial track is stored without being
            // pushed.
            polyline.points = value.map { LatLng(it.latitude, it.longitude) }
        }

    override var color: Int
        get() = polyline.color
        set(value) {
            polyline.color = value
        }

    override var isVisible: Boolean
        get() = polyline.isVisible
        set(value) {
            polyline.isVisible = value
        }

    override fun clear() {
        polyline.isVisible = false
        polyline.remove()
    }

    override fun setSizes(value: List<Int>) {
        colors = value
        // Each size becomes a PolylineSize, and the list is also kept in colors.
        polyline.sizes = value.map { PolylineSize(it) }
    }
}
