/*
 * Keeps one marker per map object id on a Google map. It creates the marker on the first draw, and
 * afterwards only moves it or swaps its icon when the object's location or bitmap differs from
 * what was last drawn. The markers and bitmaps maps share the id as key, and clean empties both,
 * so a later draw builds every marker again.
 */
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

internal class GoogleIconPainter : AbstractMapObjectPainter<IconMapObject, GoogleMap>() {

    /**
     * Keyed by object id, which is also set as each marker's tag.
     */
    private val markers = mutableMapOf<String, Marker>()
    /**
     * Bitmap of the most recent draw, for whichever id; per-id state lives in bitmaps.
     */
    private var bitmap: Bitmap? = null
    private val bitmaps = mutableMapOf<String, Bitmap?>()

    override fun onDraw(mapObject: IconMapObject, map: GoogleMap) {
        // Tracks the last bitmap drawn per id, so the icon is only replaced when it changed.
        val bitmapChanged = !bitmaps.containsKey(mapObject.id) || bitmaps[mapObject.id] != mapObject.bitmap
        bitmap = mapObject.bitmap
        bitmaps[mapObject.id] = bitmap

        if (!markers.contains(mapObject.id)) {
            val markerOptions = MarkerOptions()

            bitmap?.let {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
            }
            // Same z-index as the animated painter's pin.
            markerOptions.zIndex(6f)
            markerOptions.anchor(mapObject.anchorX, mapObject.anchorY)
            markerOptions.position(
                LatLng(
                    mapObject.location.latitude,
                    mapObject.location.longitude
                )
            )

            // If addMarker returns null, nothing is stored, and the next call
            // tries to add it again.
            val createMarker = map.addMarker(markerOptions)
            createMarker?.run {
                this.tag = mapObject.id

                markers[mapObject.id] = this
            }
        } else {
            val existMarker: Marker? = markers[mapObject.id]
            val existMarkerPosition = existMarker?.position

            if (existMarker != null && existMarkerPosition != null &&
                !existMarkerPosition.isSame(mapObject.location)
            ) {
                existMarker.position = LatLng(
                    mapObject.location.latitude,
                    mapObject.location.longitude
                )
            }

            // A null bitmap never clears the icon, so the marker keeps its previous one.
            if (bitmapChanged) bitmap?.let {
                existMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(it))
            }
        }
    }

    /**
     * Exact equality of doubles, so any difference, however small, moves the marker.
     */
    private fun LatLng.isSame(location: MapLocation): Boolean {
        return this.latitude == location.latitude && this.longitude == location.longitude
    }

    /**
     * Emptying bitmaps as well makes each id count as changed on its next draw.
     */
    override fun clean() {
        markers.entries.forEach {
            it.value.remove()
        }
        markers.clear()
        bitmaps.clear()
        bitmap = null
    }
}
