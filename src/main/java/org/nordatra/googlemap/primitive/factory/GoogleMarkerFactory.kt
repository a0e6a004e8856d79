package org.nordatra.googlemap.primitive.factory

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.nordatra.googlemap.primitive.GoogleMarker
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Marker
import org.nordatra.maps.common.primitive.factory.MarkerFactory

/**
 * Adds markers to the Google map. The id goes into the marker's tag, which GoogleMapView reports on
 * a click; without an anchor the marker stands on its bottom centre.
 */
class GoogleMarkerFactory(private val googleMap: GoogleMap) : MarkerFactory {

    override fun create(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        location: MapLocation,
        icon: Bitmap?,
        anchor: PointF?,
    ): Marker {
        val options = MarkerOptions()
            .position(LatLng(location.latitude, location.longitude))
            .zIndex(zIndex)
            .visible(isVisible)
            .anchor(anchor?.x ?: 0.5f, anchor?.y ?: 1f)
        if (icon != null) options.icon(BitmapDescriptorFactory.fromBitmap(icon))
        val marker = googleMap.addMarker(options)
        marker.tag = id
        return GoogleMarker(marker, icon, anchor)
    }
}
