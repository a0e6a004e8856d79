/*
 * Wraps the Google Maps view behind MapBase. initialize gets the map asynchronously and stores it
 * in googleMap, which nearly every other method then reads, so calling them before that callback
 * runs throws on the uninitialized lateinit. Once the map is ready, initialize links marker taps
 * to store objects, draws the objects, redraws them when the store changes and when the map
 * finishes loading, and re-applies the tile type when the provider changes or the integer zoom
 * changes. The remaining methods convert between MapLocation/ScreenPoint and Google types, move
 * the camera, and derive distances from the current projection.
 */
package org.nordatra.app.newarch.view.map

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.nordatra.app.map.objects.IMapObject
import org.nordatra.app.map.objects.MapObjectsStore
import org.nordatra.app.map.painters.IMapObjectPainterProvider
import org.nordatra.app.map.painters.google.GoogleMapsPainterProvider
import org.nordatra.app.map.painters.google.toGoogleLatLng
import org.nordatra.app.newarch.view.ScreenPoint
import org.nordatra.app.views.map.google.GoogleMapTypeManager
import org.nordatra.app.views.map.utils.DistanceHelper
import org.nordatra.app.views.map.utils.managers.map_provider.MapProviderManager
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation

import ru.hnau.jutils.producer.extensions.observeWhen
import ru.hnau.jutils.producer.extensions.toProducer

import timber.log.Timber

class GMapView : MapView, MapBase {

    private val distanceHelper = DistanceHelper()
    /**
     * Gives a painter for each object type; clean() clears it.
     */
    private val mapPainterProvider: IMapObjectPainterProvider = GoogleMapsPainterProvider()
    internal lateinit var googleMap: GoogleMap
    /**
     * The Boolean result becomes the marker-click listener's return value, which tells the Maps
     * SDK whether the tap was consumed.
     */
    private var onClickMapObject: ((IMapObject) -> Boolean)? = null
    /**
     * Last zoom seen, truncated to an integer and starting at 0, so the tile type is re-applied
     * only when the integer zoom changes.
     */
    private var currentZoom: Int = 0
    /**
     * Kept in a field rather than registered on googleMap, so it can be set before the map is
     * ready; the camera-move listener in initialize invokes it.
     */
    private var onCameraMoveListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)
    constructor(context: Context, options: GoogleMapOptions) : super(context, options)

    /**
     * Projects screen pixel (0,0) and pixel (pixels,0) on the top row and measures the ground
     * distance between them. A value of 100.7 is truncated to 100, so the result reflects the
     * scale at the top edge's latitude.
     */
    override fun pixelsToMeters(pixels: Float): Float {
        val topLeftLocation = googleMap.projection.fromScreenLocation(Point(0, 0))
        val rightTopLocation = googleMap.projection.fromScreenLocation(Point(pixels.toInt(), 0))
        return distanceHelper.calcDistanceBetween(
            MapLocation(
                latitude = topLeftLocation.latitude,
                longitude = topLeftLocation.longitude
            ),
            MapLocation(
                latitude = rightTopLocation.latitude,
                longitude = rightTopLocation.longitude
            )
        ).distance
    }

    override fun currentZoomLevel(): Float {
        return googleMap.cameraPosition.zoom
    }

    override fun initialize(
        mapObjectsStore: MapObjectsStore,
        mapTypeManager: GoogleMapTypeManager,
        onMapReady: (MapBase) -> Unit,
        startCameraPos: CameraPos?
    ) {
        getMapAsync { map ->
            googleMap = map
            if (startCameraPos != null) {
                this.moveCameraToLocation(
                    startCameraPos.location.latitude,
                    startCameraPos.location.longitude,
                    startCameraPos.zoom
                )
            }
            mapTypeManager.updateMapTilesType(googleMap)
            // Finds the first store object whose id equals the marker tag. If no object matches,
            // or the callback is null, the handler returns true and the default marker behaviour
            // is suppressed.
            googleMap.setOnMarkerClickListener { marker ->
                mapObjectsStore.objects
                    .firstOrNull { marker.tag == it.id }
                    ?.let { mapObject -> onClickMapObject?.invoke(mapObject) } ?: true
            }
            googleMap.uiSettings.setRotateGesturesEnabled(false)
            // Draws at once, redraws on every store change, and draws once more when the map
            // finishes loading.
            updateMapObjects(mapObjectsStore.objects)
            mapObjectsStore.subscribeForObjectsChanged(
                ::updateMapObjects
            )
            googleMap.setOnMapLoadedCallback {
                updateMapObjects(mapObjectsStore.objects)
            }
            // Runs after the marker, drawing and subscription wiring, but before the provider
            // observer and the camera-move listener are registered.
            onMapReady(this)
            // Runs updateMapTiles whenever MapProviderManager notifies, gated by a constant true
            // producer.
            MapProviderManager.observeWhen(true.toProducer()) {
                updateMapTiles(mapTypeManager)
            }
            googleMap.setOnCameraMoveListener {
                onCameraMoveListener?.invoke()
                // Zoom is truncated before comparing. Moving from 12.3 to 12.9 changes nothing;
                // moving from 12.9 to 13.1 re-applies the tile type.
                val currentZoom = googleMap.cameraPosition.zoom.toInt()
                if (this.currentZoom != currentZoom) {
                    this.currentZoom = currentZoom
                    mapTypeManager.updateMapTilesType(googleMap)
                }
            }
        }
    }

    internal fun updateMapTiles(mapTypeManager: GoogleMapTypeManager) {
        // Dispatched to the main thread because GoogleMap must be used there, while this method
        // may be called from the provider observer.
        GlobalScope.launch(Dispatchers.Main) {
            mapTypeManager.updateMapTilesType(googleMap)
        }
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap.setPadding(left, top, right, bottom)
    }

    override fun getCameraPosition(): CameraPos {
        val cameraPos = CameraPos(
            location = MapLocation(
                latitude = googleMap.cameraPosition.target.latitude,
                longitude = googleMap.cameraPosition.target.longitude
            ),
            zoom = googleMap.cameraPosition.zoom
        )
        return cameraPos
    }

    override fun enableMyLocation() {
        // Shows the location dot but hides the SDK's own button. The Maps SDK throws
        // SecurityException if location permission has not been granted.
        googleMap.isMyLocationEnabled = true
        googleMap.uiSettings.isMyLocationButtonEnabled = false
    }

    override fun disableMyLocation() {
        googleMap.isMyLocationEnabled = false
    }

    override fun animateCameraToLocations(
        firstLocation: MapLocation,
        secondLocation: MapLocation,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Int,
        onFinish: () -> Unit
    ) {
        val latLngBounds = createLatLngBounds(firstLocation, secondLocation)
        // The fit area is the view size minus padding on both sides, passed with zero padding. For
        // a 1080x1920 view with horizontalPadding 100 and verticalPadding 200, the fit area is
        // 880x1520.
        val boundsHeight = height - verticalPadding * 2
        val boundsWidth = width - horizontalPadding * 2

        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(latLngBounds, boundsWidth, boundsHeight, 0),
            MapCallback {
                // When the fit lands on or beyond maxZoom after truncation, a second animation
                // centres on the bounds at exactly maxZoom before onFinish runs.
                if (getCameraPosition().zoom.toInt() >= maxZoom) {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLngBounds.center, maxZoom.toFloat()),
                        MapCallback { onFinish() }
                    )
                } else {
                    onFinish()
                }
            }
        )
    }

    private fun createLatLngBounds(
        firstLocation: MapLocation,
        secondLocation: MapLocation
    ): LatLngBounds {
        // Building the corners with min and max makes the order of the two locations irrelevant.
        // For example, (10,20) and (5,30) give southwest (5,20) and northeast (10,30).
        val maxLat = max(firstLocation.latitude, secondLocation.latitude)
        val minLat = min(firstLocation.latitude, secondLocation.latitude)
        val maxLon = max(firstLocation.longitude, secondLocation.longitude)
        val minLon = min(firstLocation.longitude, secondLocation.longitude)
        return LatLngBounds(LatLng(minLat, minLon), LatLng(maxLat, maxLon))
    }

    override fun getOnClickMapObject(): ((IMapObject) -> Boolean)? = onClickMapObject

    override fun setOnClickMapObject(onClickMapObject: ((IMapObject) -> Boolean)?) {
        this.onClickMapObject = onClickMapObject
    }

    override fun setMaxZoom(zoomLevel: Float) {
        googleMap.setMaxZoomPreference(zoomLevel)
    }

    override fun setIsTiltGesturesEnabled(enabled: Boolean) {
        googleMap.uiSettings.setTiltGesturesEnabled(enabled)
    }

    override fun setIsZoomGesturesEnabled(enabled: Boolean) {
        googleMap.uiSettings.setZoomGesturesEnabled(enabled)
    }

    override fun setIsMoveGesturesEnabled(enabled: Boolean) {
        googleMap.uiSettings.setScrollGesturesEnabled(enabled)
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    override fun setOnCameraMoveListener(function: () -> Unit) {
        onCameraMoveListener = function
    }

    override fun setOnIdleListener(listener: () -> Unit) {
        // Each call replaces the idle listener registered on the map.
        googleMap.setOnCameraIdleListener { listener.invoke() }
    }

    override fun screenPointToMapLocation(x: Int, y: Int): MapLocation {
        val location = googleMap.projection.fromScreenLocation(Point(x, y))
        return MapLocation(
            latitude = location.latitude,
            longitude = location.longitude
        )
    }

    override fun mapLocationToScreenPoint(mapLocation: MapLocation): ScreenPoint {
        val screenLocation = googleMap.projection.toScreenLocation(mapLocation.toGoogleLatLng())
        return ScreenPoint(
            x = screenLocation.x,
            y = screenLocation.y
        )
    }

    /**
     * Computes metres per pixel along the visible region's diagonal: the ground distance from
     * southwest to northeast divided by its on-screen pixel length. For example, offsets of 1080
     * and -1920 give about 2202.9 px, so 5000 m works out to about 2.27 m/px.
     */
    override fun getMetersPerPixel(): Float {
        val visibleRegion = googleMap.projection.visibleRegion.latLngBounds

        val northEastPoint = googleMap.projection.toScreenLocation(visibleRegion.northeast)
        val southWestPoint = googleMap.projection.toScreenLocation(visibleRegion.southwest)

        val diffX = (northEastPoint.x - southWestPoint.x)
        val diffY = (northEastPoint.y - southWestPoint.y)
        val diagonalPixels = sqrt(diffX.toDouble().pow(2) + diffY.toDouble().pow(2))

        return (distanceHelper.calcDistanceBetween(
            MapLocation(visibleRegion.southwest.latitude, visibleRegion.southwest.longitude),
            MapLocation(visibleRegion.northeast.latitude, visibleRegion.northeast.longitude)
        ).distance / diagonalPixels).toFloat()
    }

    override fun clean() {
        mapPainterProvider.clean()
    }

    /**
     * Returns the same unrounded camera zoom as currentZoomLevel.
     */
    override fun getCurrentZoomLevel(): Float {
        return googleMap.cameraPosition.zoom
    }

    /**
     * Animates one zoom level in; zoomOut below goes one level out.
     */
    override fun zoomIn() {
        googleMap.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        googleMap.animateCamera(CameraUpdateFactory.zoomOut())
    }

    /**
     * Jumps instantly, while animateCameraToLocation below animates to the same target.
     */
    override fun moveCameraToLocation(latitude: Double, longitude: Double, zoomLevel: Float) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoomLevel))
    }

    override fun animateCameraToLocation(latitude: Double, longitude: Double, zoomLevel: Float) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoomLevel))
    }

    /**
     * Each object is drawn on its own, so a painter that throws is logged and skipped while the
     * rest are still drawn. The same objects can be passed here repeatedly from the three call
     * sites in initialize.
     */
    private fun updateMapObjects(mapObjects: Collection<IMapObject>) {
        mapObjects.forEach { mapObject ->
            try {
                val drawer = mapPainterProvider.provide(mapObject.type)
                drawer.draw(mapObject, googleMap)
            } catch (throwable: Throwable) {
                Timber.w(throwable, "Can't draw MapObject!")
            }
        }
    }

    /**
     * Bridges a lambda to CancelableCallback. onCancel does nothing, so if the animation is
     * cancelled the lambda never runs, and animateCameraToLocations' onFinish is not called.
     */
    private class MapCallback(private val onFinish: () -> Unit) : GoogleMap.CancelableCallback {

        override fun onFinish() {
            onFinish.invoke()
        }

        override fun onCancel() = Unit
    }
}
