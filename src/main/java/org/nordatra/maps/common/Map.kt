package org.nordatra.maps.common

import android.content.Context
import org.nordatra.maps.common.adapter.IconMapObjectAdapter
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.ScreenPoint
import org.nordatra.maps.common.primitive.factory.CircleFactory
import org.nordatra.maps.common.primitive.factory.MarkerFactory
import org.nordatra.maps.common.primitive.factory.PolylineFactory

/**
 * One map of an SDK behind the common API: camera, gestures, projection, and the map objects drawn
 * through the SDK's primitive factories.
 */
abstract class Map(
    protected val markerFactory: MarkerFactory,
    protected val polylineFactory: PolylineFactory,
    protected val circleFactory: CircleFactory,
    protected val context: Context,
) {

    /** The adapters that draw map objects with this map's primitives. */
    private val objectAdapters = listOf(IconMapObjectAdapter(markerFactory))

    abstract fun moveCameraToLocation(latitude: Double, longitude: Double, zoomLevel: Float)
    abstract fun moveCameraToLocations(locations: List<MapLocation>, padding: Int)
    abstract fun animateCameraToLocation(latitude: Double, longitude: Double)
    abstract fun animateCameraToLocations(
        locations: List<MapLocation>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float,
    )
    abstract fun zoomIn()
    abstract fun zoomOut()
    abstract fun setLogoPadding(left: Int, top: Int, right: Int, bottom: Int)
    abstract fun setMaxZoom(zoomLevel: Float)
    abstract fun setMinZoom(zoomLevel: Float)
    abstract fun setVisibleMyLocation(isVisible: Boolean)
    abstract fun setIsTiltGesturesEnabled(isEnable: Boolean)
    abstract fun setIsZoomGesturesEnabled(isEnable: Boolean)
    abstract fun setIsMoveGesturesEnabled(isEnable: Boolean)
    abstract fun getZoomLevel(): Float
    abstract fun getCameraPosition(): CameraPos
    abstract fun toScreenPoint(mapLocation: MapLocation): ScreenPoint
    abstract fun toMapLocation(x: Int, y: Int): MapLocation
    abstract fun metersToPixels(meters: Int): Float
    abstract fun pixelsToMeters(pixels: Float): Float

    /** Removes every map object drawn on this map. */
    fun clear() {
        objectAdapters.forEach { it.deleteAll() }
    }

    fun pauseAnimation() {
        objectAdapters.forEach { it.pauseAnimation() }
    }

    fun resumeAnimation() {
        objectAdapters.forEach { it.resumeAnimation() }
    }
}
