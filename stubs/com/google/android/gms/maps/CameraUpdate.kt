// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// camera moves, applied to the stand-in map's camera.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.min

class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom, 0f, 0f) }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.cameraPosition.zoom, 0f, 0f) }

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    @JvmStatic
    fun zoomIn() = CameraUpdate { CameraPosition(it.cameraPosition.target, it.cameraPosition.zoom + 1, 0f, 0f) }

    @JvmStatic
    fun zoomOut() = CameraUpdate { CameraPosition(it.cameraPosition.target, it.cameraPosition.zoom - 1, 0f, 0f) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.cameraPosition.target, zoom, 0f, 0f) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) =
        CameraUpdate { fit(bounds, it.viewWidth, it.viewHeight, padding) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { fit(bounds, width, height, padding) }

    /** The centre of the bounds, at the largest zoom that shows them within the size less padding. */
    private fun fit(bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraPosition {
        val w = (width - 2 * padding).coerceAtLeast(1)
        val h = (height - 2 * padding).coerceAtLeast(1)
        val ne = Mercator.world(bounds.northeast, 0f)
        val sw = Mercator.world(bounds.southwest, 0f)
        val spanX = (ne.first - sw.first).coerceAtLeast(1e-9)
        val spanY = (sw.second - ne.second).coerceAtLeast(1e-9)
        val zoom = min(ln(w / spanX) / ln(2.0), ln(h / spanY) / ln(2.0)).toFloat()
            .coerceIn(GoogleMap.MIN_ZOOM, GoogleMap.MAX_ZOOM)
        return CameraPosition(bounds.center, zoom, 0f, 0f)
    }
}
