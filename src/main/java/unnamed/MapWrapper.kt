package unnamed

import android.graphics.Bitmap

/**
 * A ready map as the map container drives it: the objects on it (drawn by the primitive
 * managers), the camera, gestures and padding, and the conversion between screen points and
 * locations. A map view hands it over once the map behind it is ready.
 */
interface MapWrapper {
    fun addMapPrimitiveManagers(managers: List<MapPrimitiveManager<*, *>>)

    fun getMapObjects(): List<MapObject>
    fun putMapObject(mapObject: MapObject)
    fun removeMapObject(id: String)
    fun clearMapObjects()

    /** Lets each drawn object bring its primitives up to date (their places on the screen, ...). */
    fun updateMapObjects()

    fun getZoomLevel(): Float
    fun getCameraPosition(): CameraPosition

    /** A null zoom level keeps the current zoom. */
    fun moveCamera(latitude: Double, longitude: Double, zoomLevel: Float?)
    fun animateCamera(latitude: Double, longitude: Double, zoomLevel: Float?, durationMs: Int?)
    fun showLocations(locations: List<GeoPoint>, verticalPadding: Int, horizontalPadding: Int, maxZoom: Float?)
    fun animateToLocations(
        locations: List<GeoPoint>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
        durationMs: Int?
    )
    fun zoomIn()
    fun zoomOut()

    fun getPixelsForMeters(meters: Int): Float
    fun pixelsToMeters(pixels: Float): Float
    fun getZoomForDistance(distance: Float): Float

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setZoomGesturesEnabled(isEnabled: Boolean)
    fun setRotateGesturesEnabled(isEnabled: Boolean)
    fun setTiltGesturesEnabled(isEnabled: Boolean)
    fun setMinZoom(zoomLevel: Float)
    fun setMaxZoom(zoomLevel: Float)
    fun setMyLocationVisible(isVisible: Boolean)

    /** The map's own controls: its zoom buttons, scale bar and compass (a map without one ignores it). */
    fun setZoomControlsEnabled(isEnabled: Boolean)
    fun setScalebarEnabled(isEnabled: Boolean)
    fun setCompassEnabled(isEnabled: Boolean)

    fun takeSnapshot(callback: (Bitmap) -> Unit)
    fun fromScreenPoint(x: Int, y: Int): GeoPoint
    fun toScreenPoint(mapLocation: GeoPoint): ScreenPoint

    /** Lifecycle of the map behind the view: animations stop on pause and go on on resume. */
    fun resume()
    fun pause()
    fun clear()
    fun release()
}

/** The ready map, under the names the map views give it. */
typealias MapInstance = MapWrapper
typealias MapController = MapWrapper
