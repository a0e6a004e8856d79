package unnamed

import android.view.View
import android.view.ViewGroup
import java.lang.reflect.ParameterizedType
import org.nordatra.map.NoMapObjectAdapterException

/**
 * The ready map of one engine, as the map container drives it. The objects put on it are drawn by
 * the primitive managers: each manager takes the objects of the type it is declared for, and draws
 * them with this map's marker, polyline and circle factories (view markers go over the map view).
 * Camera moves go to the engine through the abstract members.
 */
abstract class MapAdapter(
    private val view: View,
    private val markerManager: MarkerFactory2,
    private val polylineManager: PolylineFactory,
    private val circleManager: CircleFactory,
) : MapWrapper {

    abstract val mapName: String

    private val primitiveManagers = mutableListOf<MapPrimitiveManager<*, *>>()
    private val mapObjects = linkedMapOf<String, Pair<MapObject, MapPrimitiveManager<*, *>>>()

    private val viewMarkerFactory by lazy {
        MarkerFactory(
            this,
            onCreated = { marker -> (view as? ViewGroup)?.addView(marker.view) },
            onCleared = { marker -> (view as? ViewGroup)?.removeView(marker.view) },
        )
    }

    protected abstract fun setZoom(zoomLevel: Float)
    protected abstract fun setMyLocationEnabled(isVisible: Boolean)
    abstract fun toMapLocation(x: Int, y: Int): GeoPoint
    abstract fun animateTo(latitude: Double, longitude: Double, zoomLevel: Float?, durationMs: Int?)
    abstract fun fitBounds(
        locations: List<GeoPoint>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
        durationMs: Int?,
    )
    abstract fun getZoom(): Float
    abstract fun metersToPixels(meters: Int): Float
    abstract fun jumpTo(latitude: Double, longitude: Double, zoomLevel: Float?)
    abstract fun jumpToBounds(locations: List<GeoPoint>, verticalPadding: Int, horizontalPadding: Int, maxZoom: Float?)
    abstract override fun pixelsToMeters(pixels: Float): Float
    abstract fun setScrollEnabled(isEnable: Boolean)
    abstract fun setZoomEnabled(isEnable: Boolean)
    abstract fun setRotateEnabled(isEnable: Boolean)
    abstract fun setTiltEnabled(isEnable: Boolean)
    abstract fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    override fun addMapPrimitiveManagers(managers: List<MapPrimitiveManager<*, *>>) {
        managers.forEach { it.initFactories(markerManager, circleManager, polylineManager, viewMarkerFactory) }
        primitiveManagers += managers
    }

    fun findMapObject(id: String): MapObject? = mapObjects[id]?.first

    override fun getMapObjects(): List<MapObject> = mapObjects.values.map { it.first }

    @Suppress("UNCHECKED_CAST")
    override fun putMapObject(mapObject: MapObject) {
        val manager = mapObjects[mapObject.id]?.second ?: managerFor(mapObject)
        (manager as MapPrimitiveManager<MapObject, *>).add(mapObject)
        mapObjects[mapObject.id] = mapObject to manager
    }

    override fun removeMapObject(id: String) {
        mapObjects.remove(id)?.second?.remove(id)
    }

    override fun clearMapObjects() {
        mapObjects.clear()
        primitiveManagers.forEach { it.clear() }
    }

    override fun updateMapObjects() {
        primitiveManagers.forEach { it.updateAll() }
    }

    /** Moves the view markers along with the camera. */
    fun updateMapState() {
        primitiveManagers.forEach { it.updateAll() }
    }

    override fun getZoomLevel(): Float = getZoom()

    override fun moveCamera(latitude: Double, longitude: Double, zoomLevel: Float?) =
        jumpTo(latitude, longitude, zoomLevel)

    override fun animateCamera(latitude: Double, longitude: Double, zoomLevel: Float?, durationMs: Int?) =
        animateTo(latitude, longitude, zoomLevel, durationMs)

    override fun showLocations(locations: List<GeoPoint>, verticalPadding: Int, horizontalPadding: Int, maxZoom: Float?) {
        jumpToBounds(locations, verticalPadding, horizontalPadding, maxZoom)
        limitZoom(maxZoom)
    }

    override fun animateToLocations(
        locations: List<GeoPoint>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
        durationMs: Int?
    ) {
        fitBounds(locations, verticalPadding, horizontalPadding, maxZoom, durationMs)
        limitZoom(maxZoom)
    }

    private fun limitZoom(maxZoom: Float?) {
        if (maxZoom != null && getZoom() > maxZoom) setZoom(maxZoom)
    }

    override fun getPixelsForMeters(meters: Int): Float = metersToPixels(meters)

    /** The metres that [distance] pixels on the screen cover at the map's zoom (ZoneView keeps them as a zone's radius). */
    override fun getZoomForDistance(distance: Float): Float = pixelsToMeters(distance)

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)

    override fun setZoomGesturesEnabled(isEnabled: Boolean) = setZoomEnabled(isEnabled)

    override fun setRotateGesturesEnabled(isEnabled: Boolean) = setRotateEnabled(isEnabled)

    override fun setTiltGesturesEnabled(isEnabled: Boolean) = setTiltEnabled(isEnabled)

    override fun setMyLocationVisible(isVisible: Boolean) = setMyLocationEnabled(isVisible)

    override fun fromScreenPoint(x: Int, y: Int): GeoPoint = toMapLocation(x, y)

    override fun resume() {
        primitiveManagers.forEach { it.refreshAll() }
    }

    override fun pause() {}

    override fun clear() = clearMapObjects()

    override fun release() {
        primitiveManagers.clear()
    }

    private fun managerFor(mapObject: MapObject): MapPrimitiveManager<*, *> =
        primitiveManagers.firstOrNull { objectType(it)?.isInstance(mapObject) == true }
            ?: throw NoMapObjectAdapterException(mapObject)

    /** The map object type a manager is declared for (its first type argument). */
    private fun objectType(manager: MapPrimitiveManager<*, *>): Class<*>? {
        var type: Class<*>? = manager.javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType && superType.rawType == MapPrimitiveManager::class.java) {
                return when (val argument = superType.actualTypeArguments[0]) {
                    is Class<*> -> argument
                    is ParameterizedType -> argument.rawType as? Class<*>
                    else -> null
                }
            }
            type = type.superclass
        }
        return null
    }
}
