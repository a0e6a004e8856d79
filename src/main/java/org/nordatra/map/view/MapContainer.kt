/*
 * Hosts a map view that is created asynchronously and forwards calls to its map wrapper, so
 * callers can use it before the map exists. Until the ready callback fires, each mutating call is
 * recorded as a MapCommand in pendingCommands instead of reaching the map. On ready,
 * MapCommandOptimizer reduces that queue, the result is replayed in order and the queue is
 * cleared. Lifecycle events are passed on to the map view, and ON_DESTROY drops both references.
 * Listener fields are read when each event fires, so they can be set before or after initialize.
 */
package org.nordatra.map.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.CameraPosition
import unnamed.GeoPoint
import unnamed.MapModule
import unnamed.MapObject
import unnamed.MapPrimitiveManager
import unnamed.MapProvider
import unnamed.MapType
import unnamed.MapView3
import unnamed.MapWrapper
import unnamed.ScreenPoint
import unnamed.debounce

/**
 * It's a container for a map view and a map wrapper.
 *
 * This class solves a problem when map calls should not be lost if in the moment of call there is no map attached.
 * It stores these calls in [pendingCommands] and then when the map is ready it'll process all commands.
 * In this way from business logic perspective you don't need to care about whether the map is ready or not, you just call map methods.
 */
class MapContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleEventObserver {

    /**
     * mapView is set once the view is added; map is set only in the ready callback. In between,
     * mapView is non-null while map is null, so calls still queue. Both go back to null on
     * ON_DESTROY.
     */
    private var mapView: MapView3? = null
    private var map: MapWrapper? = null

    /**
     * The lambdas passed in initialize read these fields each time an event fires, so replacing a
     * listener later takes effect without re-registering.
     */
    private var onMoveListener: ((CameraPosition) -> Unit)? = null
    private var onIdleListener: ((CameraPosition) -> Unit)? = null

    private var onObjectClickListener: ((MapObject) -> Unit)? = null
    private var onTileChangeListener: ((MapProvider, MapProvider) -> Unit)? = null
    private var onModeChangeListener: ((MapType, MapType) -> Unit)? = null
    private var onTileNotExistListener: ((CameraPosition, MapProvider) -> Unit)? = null
    private var onClickListener: ((GeoPoint) -> Unit)? = null

    /**
     * Passed to debounce and then overwritten with the value debounce hands to its block.
     */
    private var objectClickId: Long = 0L

    /** Where a move with a zoom level last put the camera: the centre and reset buttons go back to it. */
    private var homeCamera: CameraPosition? = null

    /**
     * pendingCommands only grows while map is null, and it is emptied right after the replay in
     * the ready callback.
     */
    private val commandMerger = MapCommandOptimizer()
    private val pendingCommands = mutableListOf<MapCommand>()

    /**
     * Without a map, the queued commands are replayed to predict what will be drawn. For example,
     * Put A, Put B, Delete A yields [B]. Re-putting an id keeps that id's first position, because
     * the map keeps insertion order.
     */
    val mapObjects: List<MapObject>
        get() {
            val map = map
            return if (map == null) {
                val pendingPutObjects = mutableMapOf<String, MapObject>()
                pendingCommands.forEach { command ->
                    when (command) {
                        MapCommand.ClearMapObjects -> pendingPutObjects.clear()
                        is MapCommand.DeleteMapObject -> pendingPutObjects.remove(command.id)
                        is MapCommand.PutMapObject -> pendingPutObjects[command.mapObject.id] = command.mapObject
                        else -> {
                            /* nothing to do */
                        }
                    }
                }
                pendingPutObjects.values.toList()
            } else {
                map.getMapObjects()
            }
        }

    /**
     * Null until the map is ready; this value is read live and never queued.
     */
    val zoomLevel: Float?
        get() = map?.getZoomLevel()

    val cameraPosition: CameraPosition?
        get() = map?.getCameraPosition()

    /**
     * Comes from mapView rather than map, so it can be non-null as soon as the view is added,
     * before the ready callback.
     */
    val mapTile: MapProvider?
        get() = mapView?.mapStyleManager?.tile

    val mapMode: MapType?
        get() = mapView?.mapStyleManager?.mode

    /**
     * Set on every touch or intercept pass; only clearUserInteraction resets it.
     */
    var isUserInteracting = false
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The flag is raised before the early return, so even touches that are not consumed here
        // count as interaction.
        isUserInteracting = true
        // in case of view is intercepting touch events and clickable
        // is set true, then it catches touch events
        // and doesn't bring it to child views based
        // on coordinates
        if (this.isClickable && this.isFocusable) {
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        isUserInteracting = true
        // With both flags set, the gesture is taken from the children, and onTouchEvent then
        // returns false without consuming it.
        if (this.isClickable && this.isFocusable) return true
        return super.onInterceptTouchEvent(event)
    }

    fun clearUserInteraction() {
        isUserInteracting = false
    }

    /**
     * Does nothing while mapView is null. The observer is only registered after mapView is
     * assigned, and a Lifecycle replays the events up to its current state to a new observer, so
     * the view still gets create, start and resume.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> mapView?.onCreateView()
            Lifecycle.Event.ON_START -> mapView?.onStartView()
            Lifecycle.Event.ON_RESUME -> mapView?.onResumeView()
            Lifecycle.Event.ON_PAUSE -> mapView?.onPauseView()
            Lifecycle.Event.ON_STOP -> mapView?.onStopView()
            // After this, map is null, so any later calls are queued again rather than reaching a
            // destroyed map.
            Lifecycle.Event.ON_DESTROY -> {
                mapView?.onDestroyView()
                mapView = null
                map = null
                removeAllViews()
            }
            else -> Unit
        }
    }

    fun initialize(
        lifecycle: Lifecycle,
        mapObjectsAdapters: List<MapPrimitiveManager<*, *>>,
        cameraPosition: CameraPosition? = null,
        animated: Boolean = false,
        onMapReady: (MapWrapper) -> Unit = {}
    ) {
        // Runs in the lifecycle's coroutine scope, so the creation is cancelled if the owner is
        // destroyed.
        lifecycle.coroutineScope.launch {
            // With no cameraPosition given, the map opens on DefaultLocation at zoom 3.
            val mapWrapper = MapModule.getInstance().mapViewFactory.createMapView(
                context,
                cameraPosition ?: CameraPosition(DefaultLocation, 3f),
                animated
            )
            // createMapView may suspend. If the owner was destroyed meanwhile, the created view is
            // never attached and no observer is added.
            if (!lifecycle.coroutineScope.isActive || lifecycle.currentState == Lifecycle.State.DESTROYED) return@launch
            addView(
                mapWrapper as View,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            mapView = mapWrapper
            // Registered only after mapView is assigned, so the replayed lifecycle events find a
            // view to forward to.
            lifecycle.addObserver(this@MapContainer)
            // The callbacks are, in order: ready, move, idle, object click, tile change, mode
            // change, tile missing, map click.
            mapWrapper.setListeners({
                // map is set first, so any call made from onMapReady or during the replay goes
                // straight to the map.
                map = it
                // Primitive managers are added before the replay, so queued object puts have
                // managers to draw them.
                it.addMapPrimitiveManagers(mapObjectsAdapters)
                commandMerger
                    .optimizeCommands(pendingCommands)
                    .forEach { command -> applyCommand(it, command) }
                // The queue is cleared only after the whole replay has run.
                pendingCommands.clear()
                // Runs last, so the callback sees the map with every queued command already
                // applied.
                onMapReady(it)
            }, { onMoveListener?.invoke(it) }, { onIdleListener?.invoke(it) }, { mapObject ->
                debounce(objectClickId) {
                    objectClickId = it
                    onObjectClickListener?.invoke(mapObject)
                }
            }, { a, b -> onTileChangeListener?.invoke(a, b) }, { a, b -> onModeChangeListener?.invoke(a, b) },
                { camera, tile -> onTileNotExistListener?.invoke(camera, tile) },
                { onClickListener?.invoke(it) }
            )
        }
    }

    /**
     * Forwards the object to the map when it is ready, otherwise queues a put that mapObjects and
     * the later replay both honour.
     */
    fun addMapObject(mapObject: MapObject) {
        val map = map
        if (map != null) {
            map.putMapObject(mapObject)
        } else {
            pendingCommands.add(MapCommand.PutMapObject(mapObject))
        }
    }

    fun removeMapObject(id: String) {
        val map = map
        if (map != null) {
            map.removeMapObject(id)
        } else {
            // A delete queued after a put of the same id cancels it in mapObjects; the replay
            // order keeps that effect.
            pendingCommands.add(MapCommand.DeleteMapObject(id))
        }
    }

    /** Brings the drawn objects up to date; before the map is ready there is nothing drawn yet. */
    fun updateMarkers() {
        map?.updateMapObjects()
    }

    fun clearMapObjects() {
        // Only pending object puts and deletes are dropped. Queued camera, padding, gesture and
        // my-location calls are kept for when the map is ready.
        pendingCommands.removeAll { it is MapCommand.PutMapObject || it is MapCommand.DeleteMapObject }
        map?.clearMapObjects()
    }

    /**
     * homeCamera is updated before the ready check, so it is recorded even when the move is
     * queued.
     */
    fun moveCamera(latitude: Double, longitude: Double, zoomLevel: Float? = 15f) {
        val map = map
        // Only a non-null zoom stores a home. moveCamera(1.0, 2.0) stores (1.0, 2.0) at zoom 15,
        // while a null zoom leaves the stored home as it was.
        zoomLevel?.let { homeCamera = CameraPosition(GeoPoint(latitude, longitude), it) }
        if (map != null) {
            map.moveCamera(latitude, longitude, zoomLevel)
        } else {
            pendingCommands.add(MapCommand.MoveCameraToLocation(latitude, longitude, zoomLevel))
        }
    }

    /**
     * Unlike moveCamera, this never updates homeCamera, so centre and reset ignore animated moves.
     */
    fun animateCamera(latitude: Double, longitude: Double, zoomLevel: Float? = 15f, durationMs: Int? = null) {
        val map = map
        if (map != null) {
            map.animateCamera(latitude, longitude, zoomLevel, durationMs)
        } else {
            pendingCommands.add(MapCommand.AnimateCameraToLocation(latitude, longitude, zoomLevel, durationMs))
        }
    }

    fun animateToLocations(
        locations: List<GeoPoint>,
        verticalPadding: Int,
        horizontalPadding: Int,
        maxZoom: Float?,
        durationMs: Int? = null
    ) {
        // An empty list neither calls the map nor queues a command.
        if (locations.isEmpty()) return
        val map = map
        if (map != null) {
            map.animateToLocations(locations, verticalPadding, horizontalPadding, maxZoom, durationMs)
        } else {
            pendingCommands.add(
                MapCommand.AnimateCameraToLocations(
                    locations,
                    verticalPadding,
                    horizontalPadding,
                    maxZoom,
                    durationMs
                )
            )
        }
    }

    fun showLocations(locations: List<GeoPoint>, verticalPadding: Int, horizontalPadding: Int, maxZoom: Float?) {
        // The same empty-list rule applies here. When the map is not ready, this is queued as
        // MoveCameraToLocations and replayed through showLocations.
        if (locations.isEmpty()) return
        val map = map
        if (map != null) {
            map.showLocations(locations, verticalPadding, horizontalPadding, maxZoom)
        } else {
            pendingCommands.add(
                MapCommand.MoveCameraToLocations(
                    locations,
                    verticalPadding,
                    horizontalPadding,
                    maxZoom
                )
            )
        }
    }

    /**
     * These measurement queries return null before the map is ready and are never queued.
     */
    fun getPixelsForMeters(meters: Int): Float? = map?.getPixelsForMeters(meters)

    fun pixelsToMeters(pixels: Int): Float? = map?.pixelsToMeters(pixels.toFloat())

    /** Back to the place the camera was last moved to, at the zoom it has now. */
    fun centerCamera() {
        val home = homeCamera ?: return
        // A null zoom makes moveCamera keep both the current zoom and the stored homeCamera.
        moveCamera(home.target.latitude, home.target.longitude, null)
    }

    /** Back to the place and the zoom the camera was last moved to. */
    fun resetCamera() {
        val home = homeCamera ?: return
        // Passing home.zoom re-stores the same home, so homeCamera stays unchanged.
        moveCamera(home.target.latitude, home.target.longitude, home.zoom)
    }

    fun getZoomForDistance(distance: Float): Float? = map?.getZoomForDistance(distance)

    fun onLowMemory() {
        mapView?.onLowMemory()
    }

    fun setMapPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        val map = map
        if (map != null) {
            map.setMapPadding(left, top, right, bottom)
        } else {
            // Queued as SetLogoPadding, which applyCommand replays through setMapPadding.
            pendingCommands += MapCommand.SetLogoPadding(left, top, right, bottom)
        }
    }

    fun setIsZoomGesturesEnabled(isEnable: Boolean) {
        val map = map
        if (map != null) {
            map.setZoomGesturesEnabled(isEnable)
        } else {
            pendingCommands += MapCommand.SetIsZoomGesturesEnabled(isEnable)
        }
    }

    fun setIsRotateGesturesEnabled(isEnable: Boolean) {
        val map = map
        if (map != null) {
            map.setRotateGesturesEnabled(isEnable)
        } else {
            pendingCommands += MapCommand.SetIsRotateGesturesEnabled(isEnable)
        }
    }

    fun setVisibleMyLocation(isVisible: Boolean) {
        val map = map
        if (map != null) {
            map.setMyLocationVisible(isVisible)
        } else {
            pendingCommands += MapCommand.SetMyLocationVisible(isVisible)
        }
    }

    /**
     * Before the map is ready, nothing is queued and the callback is never invoked.
     */
    fun takeSnapshot(callback: (Bitmap) -> Unit) {
        map?.takeSnapshot(callback)
    }

    fun fromScreenPoint(x: Int, y: Int): GeoPoint? = map?.fromScreenPoint(x, y)

    fun toScreenPoint(mapLocation: GeoPoint): ScreenPoint? = map?.toScreenPoint(mapLocation)

    fun setOnClickListener(listener: (GeoPoint) -> Unit) {
        onClickListener = listener
    }

    fun setOnIdleListener(listener: (CameraPosition) -> Unit) {
        onIdleListener = listener
    }

    fun setOnModeChangeListener(listener: (MapType, MapType) -> Unit) {
        onModeChangeListener = listener
    }

    fun setOnMoveListener(listener: (CameraPosition) -> Unit) {
        onMoveListener = listener
    }

    fun setOnObjectClickListener(listener: (MapObject) -> Unit) {
        onObjectClickListener = listener
    }

    fun setOnTileChangeListener(listener: (MapProvider, MapProvider) -> Unit) {
        onTileChangeListener = listener
    }

    fun setOnTileNotExistListener(listener: (CameraPosition, MapProvider) -> Unit) {
        onTileNotExistListener = listener
    }

    /**
     * Maps each queued command to the MapWrapper call that the matching public method would have
     * made directly.
     */
    private fun applyCommand(map: MapWrapper, mapCommand: MapCommand) {
        when (mapCommand) {
            is MapCommand.PutMapObject -> map.putMapObject(mapCommand.mapObject)
            is MapCommand.DeleteMapObject -> map.removeMapObject(mapCommand.id)
            is MapCommand.MoveCameraToLocation -> map.moveCamera(
                mapCommand.latitude,
                mapCommand.longitude,
                mapCommand.zoomLevel
            )
            is MapCommand.AnimateCameraToLocation -> map.animateCamera(
                mapCommand.latitude,
                mapCommand.longitude,
                mapCommand.zoomLevel,
                mapCommand.durationMs
            )
            is MapCommand.MoveCameraToLocations -> map.showLocations(
                mapCommand.locations,
                mapCommand.verticalPadding,
                mapCommand.horizontalPadding,
                mapCommand.maxZoom
            )
            is MapCommand.AnimateCameraToLocations -> map.animateToLocations(
                mapCommand.locations,
                mapCommand.verticalPadding,
                mapCommand.horizontalPadding,
                mapCommand.maxZoom,
                mapCommand.durationMs
            )
            MapCommand.ZoomIn -> map.zoomIn()
            MapCommand.ZoomOut -> map.zoomOut()
            MapCommand.ClearMapObjects -> map.clearMapObjects()
            is MapCommand.SetLogoPadding -> map.setMapPadding(
                mapCommand.left,
                mapCommand.top,
                mapCommand.right,
                mapCommand.bottom
            )
            is MapCommand.SetMyLocationVisible -> map.setMyLocationVisible(mapCommand.isVisible)
            is MapCommand.SetIsZoomGesturesEnabled -> map.setZoomGesturesEnabled(mapCommand.isEnable)
            is MapCommand.SetIsRotateGesturesEnabled -> map.setRotateGesturesEnabled(mapCommand.isEnable)
        }
    }

    companion object {
        /**
         * Fallback camera target, used by initialize only when no cameraPosition is passed.
         */
        private val DefaultLocation = GeoPoint(57.988795, 56.204276)
    }
}
