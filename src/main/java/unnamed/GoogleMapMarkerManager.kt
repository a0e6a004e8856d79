package unnamed

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Puts icon markers on a Google map. A marker's tag is the pair (clickable, map object id) that
 * the map view's click listener reads.
 */
class GoogleMapMarkerManager(private val googleMap: GoogleMap) : MarkerFactory2 {

    override fun createMarker(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        location: GeoPoint,
        icon: Bitmap?,
        anchor: PointF
    ): Marker {
        val options = MarkerOptions()
            .position(LatLng(location.latitude, location.longitude))
            .anchor(anchor.x, anchor.y)
            .zIndex(zIndex)
            .visible(isVisible)
        icon?.let { options.icon(BitmapDescriptorFactory.fromBitmap(it)) }
        val marker = googleMap.addMarker(options).apply { tag = isClickable to id }
        return object : Marker {
            override var isVisible: Boolean
                get() = marker.isVisible
                set(value) {
                    marker.isVisible = value
                }

            override fun setZ(value: Float) {
                marker.zIndex = value
            }

            override fun clear() {
                marker.isVisible = false
                marker.remove()
            }
        }
    }
}
