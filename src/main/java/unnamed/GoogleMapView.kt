/*
 * Wraps Google's MapView behind the MapView3 interface. The constructor fixes lite mode, a
 * theme-dependent background and the start camera, and setListeners wires the app's callbacks once
 * the GoogleMap arrives asynchronously. In that callback a GoogleMapAdapter and a
 * GoogleMapStyleManager are built. Camera moves and idles reach the style manager before the
 * caller, and polyline, marker and circle clicks turn their tag into a MapObject through the
 * adapter. The on*View methods notify MapView3.MapViewLifecycle and then forward the host
 * lifecycle event to MapView, and most of them log failures rather than throw.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.nordatra.map.BadMapObjectIdException
import org.nordatra.map.NoMapObjectAdapterException

/**
 * The constructor needs a camera position and lite-mode flag, so the view is built in code rather
 * than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class GoogleMapView(
        context: Context,
        startCameraPos: CameraPosition2,
        liteMode: Boolean,
        map: MapController? = null,
        mapStyleManager: MapStyleManager? = null
) : MapView(context,
        GoogleMapOptions()
                .liteMode(liteMode)
                .backgroundColor(if (MapThemeHolder.current == Theme.LIGHT) Color.WHITE else Color.BLACK)
                .camera(CameraPosition.fromLatLngZoom(LatLng(startCameraPos.target.latitude, startCameraPos.target.longitude), startCameraPos.zoom)
                )
), MapView3 {

    override var map: MapController? = map
    override var mapStyleManager: MapStyleManager? = mapStyleManager

    /**
     * Nothing is attached until getMapAsync delivers the map, and each call creates its own
     * adapter and style manager.
     */
    @SuppressLint("PotentialBehaviorOverride")
    override fun setListeners(
            readyCallback: (MapController) -> Unit,
            moveListener: (CameraPosition2) -> Unit,
            idleListener: (CameraPosition2) -> Unit,
            objectClickListener: (MapObject) -> Unit,
            tileChangeListener: (MapProvider, MapProvider) -> Unit,
            modeChangeListener: (MapType, MapType) -> Unit,
            tileNotExistListener: (CameraPosition2, MapProvider) -> Unit,
            clickListener: (GeoPoint2) -> Unit,
    ) {
        getMapAsync { map ->
            val adapter = GoogleMapAdapter(map, this)

            val styleManager = GoogleMapStyleManager(context, map, tileChangeListener, modeChangeListener, tileNotExistListener)

            // The style manager sees the new position before the caller, and only moves, not
            // idles, refresh the adapter's map state.
            map.setOnCameraMoveListener {
                val cameraPos = adapter.getCameraPosition()
                styleManager.onCameraChanged(cameraPos)
                adapter.updateMapState()
                moveListener.invoke(cameraPos)
            }
            map.setOnCameraIdleListener {
                val cameraPos = adapter.getCameraPosition()
                styleManager.onCameraChanged(cameraPos)
                idleListener.invoke(cameraPos)
            }
            // Polyline ids must be Strings known to the adapter; an unknown id throws
            // BadMapObjectIdException.
            map.setOnPolylineClickListener { m ->
                val mapObjectId = m.tag as String
                val mapObject = adapter.findMapObject(mapObjectId)
                        ?: throw BadMapObjectIdException(mapObjectId)
                objectClickListener.invoke(mapObject)
            }
            map.setOnMarkerClickListener {
                // A marker's id is a pair of a tap-down Boolean (the marker is clickable) and a
                // String object id; only tap-down dispatches a click.
                val pair = it.tag as Pair<*, *>
                val tapDown = pair.first as Boolean
                if (tapDown) {
                    val mapObjectId = pair.second as String
                    val mapObject = adapter.findMapObject(mapObjectId)
                            ?: throw BadMapObjectIdException(mapObjectId)
                    objectClickListener.invoke(mapObject)
                }
                // Returning true consumes every marker tap, including ones that are not tap-down,
                // so the map's default marker handling never runs.
                true
            }
            map.setOnCircleClickListener {
                val mapObjectId = it.tag as String
                val mapObject = adapter.findMapObject(mapObjectId)
                        ?: throw BadMapObjectIdException(mapObjectId)
                objectClickListener.invoke(mapObject)
            }
            // The tapped LatLng is handed on as a GeoPoint2 with the same latitude and longitude.
            map.setOnMapClickListener {
                clickListener.invoke(GeoPoint2(it.latitude, it.longitude))
            }

            // Google's built-in controls are all hidden.
            with(map.uiSettings) {
                isZoomControlsEnabled = false
                isCompassEnabled = false
                isMyLocationButtonEnabled = false
                isMapToolbarEnabled = false
                isIndoorLevelPickerEnabled = false
            }

            // The lifecycle helper gets the adapter and style manager before the ready callback
            // runs.
            MapView3.MapViewLifecycle.onMapReadyHandler(this, adapter, styleManager)
            try {
                readyCallback.invoke(adapter)
            } catch (e: NoMapObjectAdapterException) {
                throw e
            } catch (e: Exception) {
                Logger.e(e)
                map.setOnMapLoadedCallback {
                    readyCallback.invoke(adapter)
                }
            }
        }
    }

    /**
     * Passing null means no saved bundle is restored into the MapView.
     */
    override fun onCreateView() {
        MapView3.MapViewLifecycle.logCreateView(this)
        try {
            onCreate(null)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun onDestroyView() {
        MapView3.MapViewLifecycle.cleanUpOnDestroyView(this)
        try {
            onDestroy()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun onPauseView() {
        MapView3.MapViewLifecycle.logPauseView(this)
        try {
            onPause()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun onResumeView() {
        MapView3.MapViewLifecycle.logResumeView(this)
        try {
            onResume()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun onStartView() {
        MapView3.MapViewLifecycle.logStartView(this)
        try {
            onStart()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * Unlike the other lifecycle forwards, an exception from onStop reaches the caller.
     */
    override fun onStopView() {
        MapView3.MapViewLifecycle.logStopView(this)
        onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }
}
