/*
 * Adds a circle to the given GoogleMap from the supplied options and tags it with the caller's id.
 * The result is wrapped in MapCircleAdapter and returned as a CircleWrapperHandle.
 */
package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng

class GoogleMapCircleManager(
    private val googleMap: GoogleMap
) : CircleFactory {
    override fun createCircle(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        center: GeoPoint,
        fillColor: Int,
        strokeColor: Int?,
        radius: Double,
        strokeWidth: Float
    ): CircleWrapperHandle {
        val o = CircleOptions()
            .zIndex(zIndex)
            .visible(isVisible)
            .center(LatLng(center.latitude, center.longitude))
            .fillColor(fillColor)
            .strokeWidth(strokeWidth)
            .radius(radius)
            .clickable(isClickable)
            .also {
                // A null strokeColor leaves the options' stroke colour unset.
                if (strokeColor != null) {
                    it.strokeColor(strokeColor)
                }
            }
        // The id is stored as the added circle's tag, so it can be read back from the Circle
        // later.
        return MapCircleAdapter(googleMap.addCircle(o).apply { tag = id })
    }
}
