// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// the map behind a MapView. It draws nothing: it keeps the camera, the padding, the map type and
// the markers, circles, polylines and tile overlays put on it, moves the camera at once (an
// animation ends at once), and converts between screen points and locations by web Mercator.
package com.google.android.gms.maps

import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.VisibleRegion

class GoogleMap internal constructor(private val view: View, options: GoogleMapOptions) {

    var cameraPosition: CameraPosition = options.camera ?: CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set

    var mapType: Int = MAP_TYPE_NORMAL

    val uiSettings = UiSettings()

    val markers = mutableListOf<Marker>()
    val circles = mutableListOf<Circle>()
    val polylines = mutableListOf<Polyline>()
    val tileOverlays = mutableListOf<TileOverlay>()

    // The SDK's Java setter serves both the property and setMyLocationEnabled.
    var isMyLocationEnabled: Boolean = false
        @JvmName("setMyLocationEnabledProperty") set

    private var padding = IntArray(4)
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var polylineClickListener: OnPolylineClickListener? = null
    private var circleClickListener: OnCircleClickListener? = null
    private var mapClickListener: OnMapClickListener? = null

    internal val viewWidth get() = view.width
    internal val viewHeight get() = view.height

    val projection: Projection
        get() = Projection(cameraPosition, view.width, view.height, padding.copyOf())

    fun moveCamera(update: CameraUpdate) {
        // As the SDK does, the zoom stays within the map's range (a NaN one keeps the current zoom).
        cameraPosition = update.apply(this).let {
            val zoom = if (it.zoom.isNaN()) cameraPosition.zoom else it.zoom.coerceIn(minZoom, maxZoom)
            if (zoom == it.zoom) it else it.copy(zoom = zoom)
        }
        cameraMoveListener?.onCameraMove()
        cameraIdleListener?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) =
        animateCamera(update, callback)

    private var minZoom = MIN_ZOOM
    private var maxZoom = MAX_ZOOM

    /** The camera keeps its zoom at or above [zoom] from the next move on. */
    fun setMinZoomPreference(zoom: Float) {
        minZoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (maxZoom < minZoom) maxZoom = minZoom
    }

    /** The camera keeps its zoom at or below [zoom] from the next move on. */
    fun setMaxZoomPreference(zoom: Float) {
        maxZoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (minZoom > maxZoom) minZoom = maxZoom
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
    }

    fun setMyLocationEnabled(enabled: Boolean) {
        isMyLocationEnabled = enabled
    }

    fun snapshot(callback: SnapshotReadyCallback) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        callback.onSnapshotReady(bitmap)
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markers.remove(it) }.also { markers += it }

    fun addCircle(options: CircleOptions): Circle = Circle(options) { circles.remove(it) }.also { circles += it }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options) { polylines.remove(it) }.also { polylines += it }

    fun addTileOverlay(options: TileOverlayOptions): TileOverlay =
        TileOverlay(options) { tileOverlays.remove(it) }.also { tileOverlays += it }

    fun clear() {
        markers.clear()
        circles.clear()
        polylines.clear()
        tileOverlays.clear()
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { cameraMoveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) { polylineClickListener = listener }
    fun setOnCircleClickListener(listener: OnCircleClickListener?) { circleClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }

    /** The map is loaded at once: the callback runs now. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) { callback?.onMapLoaded() }

    /** A tap on the map at a screen point: the top marker there, else the map, gets it (as a user's tap would). */
    fun performClick(point: Point) {
        val marker = markers.filter { it.isVisible && it.covers(point) }.maxByOrNull { it.zIndex }
        if (marker != null) {
            markerClickListener?.onMarkerClick(marker)
            return
        }
        val location = projection.fromScreenLocation(point)
        mapClickListener?.onMapClick(location)
    }

    // A marker's icon stands at its anchor over its place (a default marker's, without a bitmap, is 48 px).
    private fun Marker.covers(point: Point): Boolean {
        val at = projection.toScreenLocation(position)
        val width = icon?.bitmap?.width ?: 48
        val height = icon?.bitmap?.height ?: 48
        val left = at.x - anchorU * width
        val top = at.y - anchorV * height
        return point.x >= left && point.x < left + width && point.y >= top && point.y < top + height
    }

    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnPolylineClickListener { fun onPolylineClick(polyline: Polyline) }
    fun interface OnCircleClickListener { fun onCircleClick(circle: Circle) }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface OnMapLoadedCallback { fun onMapLoaded() }
    fun interface SnapshotReadyCallback { fun onSnapshotReady(bitmap: Bitmap) }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
        internal const val MIN_ZOOM = 2f
        internal const val MAX_ZOOM = 21f
    }
}

class UiSettings internal constructor() {
    var isZoomControlsEnabled = true
    var isCompassEnabled = true
    var isMyLocationButtonEnabled = true
    var isMapToolbarEnabled = true
    var isIndoorLevelPickerEnabled = true
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}

/** Screen points and locations of a camera over a view of the given size (padding narrows the centre). */
class Projection internal constructor(
    private val camera: CameraPosition,
    private val width: Int,
    private val height: Int,
    private val padding: IntArray,
) {
    private val centerX get() = padding[0] + (width - padding[0] - padding[2]) / 2.0
    private val centerY get() = padding[1] + (height - padding[1] - padding[3]) / 2.0

    fun toScreenLocation(latLng: LatLng): Point {
        val (cx, cy) = Mercator.world(camera.target, camera.zoom)
        val (x, y) = Mercator.world(latLng, camera.zoom)
        return Point((x - cx + centerX).toInt(), (y - cy + centerY).toInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val (cx, cy) = Mercator.world(camera.target, camera.zoom)
        return Mercator.latLng(cx + point.x - centerX, cy + point.y - centerY, camera.zoom)
    }

    val visibleRegion: VisibleRegion
        get() {
            val sw = fromScreenLocation(Point(0, height))
            val ne = fromScreenLocation(Point(width, 0))
            // Before the view is laid out (no size, padding set) the corners can cross: the region is then the
            // span between them.
            return VisibleRegion(
                LatLngBounds(
                    LatLng(minOf(sw.latitude, ne.latitude), sw.longitude),
                    LatLng(maxOf(sw.latitude, ne.latitude), ne.longitude),
                )
            )
        }
}
