/*
 * Adapts a NativeMarker to MapMarker, forwarding position, anchor, icon, alpha and visibility to
 * it. The anchor and icon are also kept locally, so their getters return the last value set,
 * including null, instead of reading them back from the marker. style converts between GeoPoint2
 * and LatLng in both directions.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PointF
import com.google.android.gms.maps.model.LatLng

class MarkerWrapper (
        private val marker: NativeMarker,
        initialIcon: Bitmap?,
        initialAnchor: PointF?
) : MapMarker {

    private var icon: Bitmap? = initialIcon
    private var anchor: PointF? = initialAnchor
    override var style: GeoPoint2
        get() = GeoPoint2(marker.getPosition().latitude, marker.getPosition().longitude)
        set(value) {
            marker.setPosition(LatLng(value.latitude, value.longitude))
        }

    override fun clear() {
        marker.setVisible(false)
        marker.remove()
    }

    override fun setPosition(value: PointF?) {
        anchor = value
        if (value == null) {
            // A null anchor puts the icon's bottom centre (0.5, 1) on the coordinate, while
            // getPosition still returns null.
            marker.setAnchor(0.5f, 1f)
        } else {
            marker.setAnchor(value.x, value.y)
        }
    }

    override fun setIcon(value: Bitmap?) {
        icon = value
        if (value == null) {
            marker.setIcon(null)
        } else {
            // The Bitmap has to be turned into a descriptor before the marker accepts it.
            marker.setIcon(BitmapDescriptors.fromBitmap(value))
        }
    }

    override fun setAlpha(value: Float) {
        marker.setAlpha(value)
    }

    override fun getPosition(): PointF? {
        return anchor
    }

    override fun getIcon(): Bitmap? {
        return icon
    }

    override fun isVisible(): Boolean {
        return marker.isVisible()
    }

    override fun setVisible(value: Boolean) {
        marker.setVisible(value)
    }
}
