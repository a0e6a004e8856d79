/*
 * Wraps a Google Maps marker so that shared code can use it through the common Marker interface.
 * The Google marker cannot report its icon or anchor, so these two are cached in fields that start
 * from the constructor arguments. The getters therefore match the marker only if the caller passed
 * the values used to create it. The other properties go straight to the wrapped marker.
 */
package org.nordatra.googlemap.primitive

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Marker

class GoogleMarker(
    private val marker: com.google.android.gms.maps.model.Marker,
    private var initialIcon: Bitmap?,
    private var initialAnchor: PointF?,
) : Marker {

    override var zIndex: Float
        get() = marker.zIndex
        set(value) {
            marker.zIndex = value
        }

    override var isVisible: Boolean
        get() = marker.isVisible
        set(value) {
            marker.isVisible = value
        }

    override var location: MapLocation
        get() = MapLocation(marker.position.latitude, marker.position.longitude)
        set(value) {
            marker.position = LatLng(value.latitude, value.longitude)
        }

    override var icon: Bitmap?
        get() = initialIcon
        set(value) {
            initialIcon = value
            if (value == null) {
                // A null descriptor makes Google show its default marker icon.
                marker.setIcon(null)
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(value))
            }
        }

    override var anchor: PointF?
        get() = initialAnchor
        set(value) {
            initialAnchor = value
            if (value == null) {
                // A null anchor resets to (0.5, 1), which puts the bottom centre of the image on
                // the location, the Google default.
                marker.setAnchor(0.5f, 1f)
            } else {
                marker.setAnchor(value.x, value.y)
            }
        }

    override fun clear() {
        marker.remove()
    }
}
