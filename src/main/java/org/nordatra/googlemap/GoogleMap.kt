/*
 * Adapts a Google Maps SDK map and its host view to the shared Map abstraction, so common code can
 * move the camera, change zoom limits and gestures, and convert between screen and map
 * coordinates. Markers, polylines and circles are created by factories that all draw on the same
 * SDK map instance. The view supplies the context for location-permission checks and the pixel
 * size used when framing several locations. Camera framing for a list of locations first reduces
 * it to a bounding box with createLatLngBounds. Distance conversions read the current projection,
 * so their results change with every camera move.
 */
package org.nordatra.googlemap

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.nordatra.googlemap.primitive.factory.GoogleCircleFactory
import org.nordatra.googlemap.primitive.factory.GoogleMarkerFactory
import org.nordatra.googlemap.primitive.factory.GooglePolylineFactory
import org.nordatra.maps.common.Map
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.ScreenPoint
import org.nordatra.maps.common.utils.DistanceHelper

/**
 * Wraps an already created SDK map; the same instance backs every factory and every call below, so
 * overlays and camera changes stay on one map.
 */
class GoogleMap(
    private val googleMap: com.google.android.gms.maps.GoogleMap,
    private val view: View,
) : Map(
    markerFactory = GoogleMarkerFactory(googleMap),
    polylineFactory = GooglePolylineFactory(googleMap),
    circleFactory = GoogleCircleFactory(googleMap),
    context = view.context,
) {

    override fun moveCameraToLocation(latitude: Double, longitude: Double, zoomLevel: Float) {
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude, longitude),
                zoomLevel
            )
        )
    }

    /**
     * The Maps SDK expects the map to be laid out before this padding-only bounds update is used.
     */
    override fun moveCameraToLocations(locations: List<MapLocation>, padding: Int) {
        val latLng = locations.mapTo(mutableListOf()) { LatLng(it.latitude, it.longitude) }
        val bounds = latLng.createLatLngBounds()
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    override fun animateCameraToLocation(latitude: Double, longitude: Double) {
        // Keeps the current zoom and only pans, so the view level is unchanged after the
        // animation.
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude, longitude),
                googleMap.cameraPosition.zoom
            )
        )
    }

    override fun animateCameraToLocations(
        locations: List<MapLocation>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float,
    ) {
        val latLng = locations.mapTo(mutableListOf()) { LatLng(it.latitude, it.longitude) }
        val bounds = latLng.createLatLngBounds()

        // Framing area is the view size minus padding on both sides, e.g. a 1080x1920 view with
        // horizontal 50 and vertical 100 gives width 980 and height 1720.
        val height = view.height - (verticalPadding * 2)
        val width = view.width - (horizontalPadding * 2)
        // After the bounds animation ends, a zoom that landed exactly on maxZoom triggers a second
        // animation to the bounds center at maxZoom; a cancelled animation does nothing.
        val callback = object : com.google.android.gms.maps.GoogleMap.CancelableCallback {
            override fun onFinish() {
                if (googleMap.cameraPosition.zoom == maxZoom) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, maxZoom))
                }
            }
            override fun onCancel() {}
        }

        // horizontalPadding is also passed as the inner padding inside the reduced width and
        // height.
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                width,
                height,
                horizontalPadding,
            ),
            callback,
        )
    }

    override fun zoomIn() {
        googleMap.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        googleMap.animateCamera(CameraUpdateFactory.zoomOut())
    }

    override fun setLogoPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap.setPadding(left, top, right, bottom)
    }

    override fun setMaxZoom(zoomLevel: Float) {
        googleMap.setMaxZoomPreference(zoomLevel)
    }

    override fun setMinZoom(zoomLevel: Float) {
        googleMap.setMinZoomPreference(zoomLevel)
    }

    override fun setVisibleMyLocation(isVisible: Boolean) {
        // Below API 23 nothing is changed; on newer versions the layer is only touched when both
        // coarse and fine location are granted, otherwise the call is silently ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                view.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                googleMap.isMyLocationEnabled = isVisible
                // The SDK's own my-location button stays hidden whenever the layer is switched.
                googleMap.uiSettings.isMyLocationButtonEnabled = false
            }
        }
    }

    override fun setIsTiltGesturesEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isTiltGesturesEnabled = isEnable
    }

    override fun setIsZoomGesturesEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isZoomGesturesEnabled = isEnable
    }

    override fun setIsMoveGesturesEnabled(isEnable: Boolean) {
        googleMap.uiSettings.isScrollGesturesEnabled = isEnable
    }

    override fun getZoomLevel(): Float = googleMap.cameraPosition.zoom

    override fun getCameraPosition(): CameraPos =
        CameraPos(
            googleMap.cameraPosition.target.let { MapLocation(it.latitude, it.longitude) },
            googleMap.cameraPosition.zoom,
        )

    /**
     * Uses the current projection, so the result is only valid for the present camera position.
     */
    override fun toScreenPoint(mapLocation: MapLocation): ScreenPoint =
        googleMap.projection
            .toScreenLocation(LatLng(mapLocation.latitude, mapLocation.longitude))
            .run { ScreenPoint(x, y) }

    override fun toMapLocation(x: Int, y: Int): MapLocation =
        googleMap.projection
            .fromScreenLocation(Point(x, y))
            .run { MapLocation(latitude, longitude) }

    /**
     * Scale is the real length of the visible region's diagonal divided by its length on screen.
     */
    override fun metersToPixels(meters: Int): Float {
        val projection = googleMap.projection
        val visibleRegion = projection.visibleRegion

        val topRight = projection.toScreenLocation(visibleRegion.latLngBounds.northeast)
        val bottomLeft = projection.toScreenLocation(visibleRegion.latLngBounds.southwest)

        val distanceOnScreen = (
            Math.sqrt(
                Math.pow(
                    (topRight.x - bottomLeft.x).toDouble(),
                    2.0
                ) + Math.pow((topRight.y - bottomLeft.y).toDouble(), 2.0)
            )
            ).toFloat()

        val realDistanceInKm = DistanceHelper.calculateDistanceBetween(
            MapLocation(visibleRegion.latLngBounds.southwest.latitude, visibleRegion.latLngBounds.southwest.longitude),
            MapLocation(visibleRegion.latLngBounds.northeast.latitude, visibleRegion.latLngBounds.northeast.longitude)
        ).distance

        // Scale is distance per pixel, e.g. a real diagonal of 2000 over 1000 screen pixels gives
        // 2, so 500 meters becomes 250 pixels.
        val scale = realDistanceInKm / distanceOnScreen

        return (meters / scale).toFloat()
    }

    /**
     * Distance between the screen origin and a point the given number of pixels to the right of it.
     */
    override fun pixelsToMeters(pixels: Float): Float {
        val projection = googleMap.projection

        val pointA = projection.fromScreenLocation(Point(0, 0))
        // Fractional pixels are truncated, so 10.9 measures 10 pixels; the result is in
        // DistanceHelper's distance unit.
        val pointB = projection.fromScreenLocation(Point(pixels.toInt(), 0))

        return DistanceHelper.calculateDistanceBetween(
            MapLocation(pointA.latitude, pointA.longitude),
            MapLocation(pointB.latitude, pointB.longitude)
        ).distance
    }

    /**
     * Takes the smallest and largest latitude and longitude as the southwest and northeast
     * corners, e.g. points (10, 20) and (12, 18) give southwest (10, 18) and northeast (12, 20);
     * an empty list makes max throw.
     */
    private fun List<LatLng>.createLatLngBounds(): LatLngBounds {
        val maxLatitude = map { it.latitude }.asIterable().max()
        val minLatitude = map { it.latitude }.asIterable().min()

        val maxLongitude = map { it.longitude }.asIterable().max()
        val minLongitude = map { it.longitude }.asIterable().min()

        return LatLngBounds(
            /* southwest = */ LatLng(minLatitude, minLongitude),
            /* northeast = */ LatLng(maxLatitude, maxLongitude)
        )
    }
}
