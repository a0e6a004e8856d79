package org.nordatra.app.map.painters.google

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.nordatra.app.map.objects.IconMapObject
import org.nordatra.app.map.painters.AbstractMapObjectPainter
import org.nordatra.maps.common.model.MapLocation

/**
 * Keeps one marker per mapObject id.
 */
internal class GoogleIconPainter : AbstractMapObjectPainter<IconMapObject, GoogleMap>() {

    private val markers = mutableMapOf<String, Marker>()
    private var bitmap: Bitmap? = null

    override fun onDraw(mapObject: IconMapObject, map: GoogleMap) {
        // Returns early when the bitmap equals the last one drawn, so a new location with the same
        // bitmap is not applied. The bitmap field is shared by all ids.
        if (bitmap == mapObject.bitmap) return
        else bitmap = mapObject.bitmap

        if (!markers.contains(mapObject.id)) {
            val markerOptions = MarkerOptions()

            bitmap?.let {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
            }
            markerOptions.zIndex(6f)
            markerOptions.anchor(mapObject.anchorX, mapObject.anchorY)
            markerOptions.position(
                LatLng(
                    mapObject.location.latitude,
                    mapObject.location.longitude
                )
            )

            // If addMarker returns null, nothing is stored, and the next call with a new bitmap
            // tries to add it again.
            val createMarker = map.addMarker(markerOptions)
            createMarker?.run {
                this.tag = mapObject.id

                markers[mapObject.id] = this
            }
        } else {
            val existMarker: Marker? = markers[mapObject.id]
            val existMarkerPosition = existMarker?.position

            // Moves the marker only when a coordinate differs, using exact double comparison.
            if (existMarker != null && existMarkerPosition != null &&
                !existMarkerPosition.isSame(mapObject.location)
            ) {
                existMarker.position = LatLng(
                    mapObject.location.latitude,
                    mapObject.location.longitude
                )
            }

            // The icon is replaced whenever the bitmap changed.
            bitmap?.let {
                existMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(it))
            }
        }
    }

    private fun LatLng.isSame(location: MapLocation): Boolean {
        return this.latitude == location.latitude && this.longitude == location.longitude
    }

    override fun clean() {
        markers.entries.forEach {
            it.value.remove()
        }
        markers.clear()
    }
}
