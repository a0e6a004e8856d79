/*
 * Implements the MapAdapter contract on a Google Maps GoogleMap, converting between GeoPoint2 or
 * ScreenPoint and the SDK's LatLng or Point, and forwarding gesture, zoom and UI switches to
 * uiSettings. The camera moves share one pendingCameraUpdate. animateTo, fitBounds, jumpTo and
 * jumpToBounds each record their update there, then re-apply it once through applyCameraUpdate,
 * either after the animation finishes or after a 100 ms post. That re-application is skipped if a
 * newer request has replaced the update. Coordinate and distance conversions read the current
 * projection, so they reflect the camera at the moment of the call.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.pow
import kotlin.math.sqrt
import org.nordatra.maps.common.utils.DistanceHelper

/**
 * Hands the same GoogleMap to the marker, polyline and circle managers given to MapAdapter; view
 * supplies the context for permission checks, the size used by the bounds methods and the handler
 * for delayed re-application.
 */
class GoogleMapAdapter(
    private val googleMap: GoogleMap,
    private val view: View,
) : MapAdapter(
    view = view,
    markerManager = GoogleMapMarkerManager(googleMap),
    polylineManager = GoogleMapPolylineManager(googleMap),
    circleManager = GoogleMapCircleManager(googleMap),
) {

    /**
     * Latest update requested by any camera-move method; a later request overwrites it, so an
     * earlier update's callback or delayed post finds it unequal and does nothing.
     */
    private var pendingCameraUpdate: CameraUpdate? = null

    override val mapName = "GoogleMap"

    override fun setZoom(zoomLevel: Float) {
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel))
    }

    @SuppressLint("MissingPermission") // We check permissions via context in the condition
    override fun setMyLocationEnabled(isVisible: Boolean) {
        val context = view.context
        val hasFineLocation = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
        val hasCoarseLocation = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED

        // Either permission is enough; with neither the call silently does nothing; the built-in
        // location button is hidden whenever the layer is toggled.
        if (hasFineLocation || hasCoarseLocation) {
            googleMap.setMyLocationEnabled(isVisible)
            googleMap.uiSettings.isMyLocationButtonEnabled = false
        }
    }

    override fun setZoomControlsEnabled(isEnabled: Boolean) {
        googleMap.uiSettings.isZoomControlsEnabled = isEnabled
    }

    // Google's map draws no scale bar.
    override fun setScalebarEnabled(isEnabled: Boolean) = Unit

    override fun setCompassEnabled(isEnabled: Boolean) {
        googleMap.uiSettings.isCompassEnabled = isEnabled
    }

    override fun takeSnapshot(callback: (Bitmap) -> Unit) {
        // The bitmap comes straight from the SDK's snapshot callback, which runs after the map is
        // rendered rather than before takeSnapshot returns.
        googleMap.snapshot {
            callback(it)
        }
    }

    override fun toMapLocation(x: Int, y: Int): GeoPoint2 {
        // Uses the projection of the current camera, so a stored result is stale once the camera
        // moves.
        val coords = googleMap.projection.fromScreenLocation(Point(x, y))
        return GeoPoint2(coords.latitude, coords.longitude)
    }

    override fun toScreenPoint(mapLocation: GeoPoint2): ScreenPoint {
        val point = googleMap.projection.toScreenLocation(LatLng(mapLocation.latitude, mapLocation.longitude))
        return ScreenPoint(point.x, point.y)
    }

    override fun zoomIn() {
        googleMap.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        googleMap.animateCamera(CameraUpdateFactory.zoomOut())
    }

    override fun animateTo(latitude: Double, longitude: Double, zoomLevel: Float?, durationMs: Int?) {
        val latLng = LatLng(latitude, longitude)
        try {
            // A null zoomLevel keeps the present zoom, so a map at zoom 12 pans and stays at 12.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel ?: googleMap.cameraPosition.zoom)
            // Recorded before the animation starts so onFinish can tell whether this update is
            // still the latest.
            pendingCameraUpdate = cameraUpdate
            val callback = object : GoogleMap.CancelableCallback {
                // A cancelled animation re-applies nothing; the update stays pending until a newer
                // request replaces it.
                override fun onCancel() {}
                override fun onFinish() {
                    applyCameraUpdate(cameraUpdate)
                }
            }
            // Without a duration the SDK's default animation length is used.
            if (durationMs != null) {
                googleMap.animateCamera(cameraUpdate, durationMs, callback)
            } else {
                googleMap.animateCamera(cameraUpdate, callback)
            }
        } catch (e: Exception) {
            Logger.tag("GoogleMap").error(e)
        }
    }

    override fun fitBounds(
        locations: List<GeoPoint2>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
        durationMs: Int?,
    ) {
        // An empty locations list makes maxOf throw NoSuchElementException here, outside the try
        // below.
        val latLngBounds = locations.map { LatLng(it.latitude, it.longitude) }.toLatLngBounds()
        // Example: a 1080 by 1920 view with horizontalPadding 40 and verticalPadding 100 gives
        // width 1000 and height 1720, and 40 is also passed as the SDK padding.
        val heightWithoutPadding = view.height - verticalPadding * 2
        val widthWithoutPadding = view.width - horizontalPadding * 2
        // If twice a padding exceeds the view size, as when an unmeasured view reports 0 and
        // padding is nonzero, the method returns without moving the camera.
        if (heightWithoutPadding < 0 || widthWithoutPadding < 0) return

        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                widthWithoutPadding,
                heightWithoutPadding,
                horizontalPadding
            )
            pendingCameraUpdate = cameraUpdate
            val callback = object : GoogleMap.CancelableCallback {
                override fun onCancel() {}
                override fun onFinish() {
                    applyCameraUpdate(cameraUpdate)
                }
            }
            if (durationMs != null) {
                googleMap.animateCamera(cameraUpdate, durationMs, callback)
            } else {
                googleMap.animateCamera(cameraUpdate, callback)
            }
        } catch (e: Exception) {
            Logger.tag("GoogleMap").error(e)
        }
    }

    override fun getCameraPosition(): CameraPosition2 {
        val googleCameraPosition = googleMap.cameraPosition
        return CameraPosition2(
            target = GeoPoint2(
                latitude = googleCameraPosition.target.latitude,
                longitude = googleCameraPosition.target.longitude
            ),
            zoom = googleMap.cameraPosition.zoom
        )
    }

    override fun getZoom(): Float {
        return googleMap.cameraPosition.zoom
    }

    override fun metersToPixels(meters: Int): Float {
        val projection = googleMap.projection
        val mapBounds = projection.visibleRegion.latLngBounds

        // The screen diagonal between the visible region's corners serves as the scale reference.
        val northEast = projection.toScreenLocation(mapBounds.northeast)
        val southWest = projection.toScreenLocation(mapBounds.southwest)

        val screenWidth = northEast.x - southWest.x
        // Screen y grows downward, so this difference is usually negative; squaring below removes
        // the sign.
        val screenHeight = northEast.y - southWest.y

        val diagonalInPixels =
            sqrt(screenWidth.toDouble().pow(2) + screenHeight.toDouble().pow(2)).toFloat()

        val diagonalInMeters = DistanceHelper.calculateDistanceBetween(
            GeoPoint2(mapBounds.southwest.latitude, mapBounds.southwest.longitude),
            GeoPoint2(mapBounds.northeast.latitude, mapBounds.northeast.longitude)
        ).distance
        // Example: a 1000 px diagonal spanning 2000 m gives 2 m per pixel, so metersToPixels(100)
        // returns 50.
        val metersInOnePixel: Float = diagonalInMeters / diagonalInPixels

        return meters / metersInOnePixel
    }

    override fun jumpTo(latitude: Double, longitude: Double, zoomLevel: Float?) {
        val latLng = LatLng(latitude, longitude)
        try {
            // As in animateTo, a null zoomLevel keeps the present zoom.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel ?: googleMap.cameraPosition.zoom)
            pendingCameraUpdate = cameraUpdate
            googleMap.moveCamera(cameraUpdate)
            // Re-applies the same update once 100 ms later unless a newer update has replaced it
            // or the view has left the window by then.
            view.postDelayed({ applyCameraUpdate(cameraUpdate) }, 100)
        } catch (e: Exception) {
            Logger.tag("GoogleMap").error(e)
        }
    }

    override fun jumpToBounds(
        locations: List<GeoPoint2>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
    ) {
        // Same empty-list behaviour and padding arithmetic as fitBounds, but the camera moves at
        // once without animation.
        val latLngBounds = locations.map { LatLng(it.latitude, it.longitude) }.toLatLngBounds()
        val heightWithoutPadding = view.height - verticalPadding * 2
        val widthWithoutPadding = view.width - horizontalPadding * 2
        if (heightWithoutPadding < 0 || widthWithoutPadding < 0) return

        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                widthWithoutPadding,
                heightWithoutPadding,
                horizontalPadding
            )
            pendingCameraUpdate = cameraUpdate
            googleMap.moveCamera(cameraUpdate)
            view.postDelayed({ applyCameraUpdate(cameraUpdate) }, 100)
        } catch (e: Exception) {
            Logger.tag("GoogleMap").error(e)
        }
    }

    override fun pixelsToMeters(pixels: Float): Float {
        val projection = googleMap.projection

        val fromPoint = projection.fromScreenLocation(Point(0, 0))
        // Measures a horizontal span from the top-left corner; the pixel count is truncated, so
        // 10.9 pixels measure as 10.
        val toPoint = projection.fromScreenLocation(Point(pixels.toInt(), 0))

        val distanceCalculation = DistanceHelper.calculateDistanceBetween(
            GeoPoint2(fromPoint.latitude, fromPoint.longitude),
            GeoPoint2(toPoint.latitude, toPoint.longitude)
        )
        // The scale is sampled along the top edge only, so on a tilted map it can differ from the
        // scale lower on screen.
        return distanceCalculation.distance
    }

    override fun setScrollEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isScrollGesturesEnabled = isEnable
    }

    override fun setZoomEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isZoomGesturesEnabled = isEnable
    }

    override fun setRotateEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isRotateGesturesEnabled = isEnable
    }

    override fun setTiltEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isTiltGesturesEnabled = isEnable
    }

    override fun setMinZoom(zoomLevel: Float) {
        googleMap.setMinZoomPreference(zoomLevel)
    }

    override fun setMaxZoom(zoomLevel: Float) {
        googleMap.setMaxZoomPreference(zoomLevel)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap.setPadding(left, top, right, bottom)
    }

    companion object

    // Re-applies the camera update only if it is still the latest one requested
    private fun applyCameraUpdate(cameraUpdate: CameraUpdate) {
        // The pending update, if it is this one, is cleared whether or not it was applied, so
        // each update is applied again at most once.
        if (view.isAttachedToWindow && pendingCameraUpdate == cameraUpdate) {
            // A failure during re-application is logged, and the pending value is still cleared
            // below.
            try {
                googleMap.moveCamera(cameraUpdate)
            } catch (e: Exception) {
                Logger.tag("GoogleMap").error(e)
            }
        }
        if (pendingCameraUpdate == cameraUpdate) pendingCameraUpdate = null
    }

    /**
     * Builds the smallest box around the points from extreme latitudes and longitudes taken
     * separately; points at latitudes 50 and 60 and longitudes 10 and 20 yield southwest (50, 10)
     * and northeast (60, 20).
     */
    private fun Iterable<LatLng>.toLatLngBounds(): LatLngBounds {
        val northNorth = maxOf { it.latitude }.toDouble()
        val southSouth = minOf { it.latitude }.toDouble()
        val eastEast = maxOf { it.longitude }.toDouble()
        val westWest = minOf { it.longitude }.toDouble()

        val northeast = LatLng(northNorth, eastEast)
        val southwest = LatLng(southSouth, westWest)

        return LatLngBounds(southwest, northeast)
    }
}
