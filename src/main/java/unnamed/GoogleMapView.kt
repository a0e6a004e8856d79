package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.nordatra.map.BadMapObjectIdException
import org.nordatra.map.NoMapObjectAdapterException

/**
 * Background colour is picked from the theme current at construction; later theme switches do not
 * change it.
 */
@SuppressLint("ViewConstructor")
class GoogleMapView(
        context: Context,
        startCameraPos: CameraPosition2,
        liteMode: Boolean,
        map: MapController? = null,
        mapStyleManager: MapStyleManager? = null
) : n77(context,
        GoogleMapOptions()
                .m0(liteMode)
                .h(if (MapThemeHolder.instance.getCurrent() == Theme.LIGHT) Color.WHITE else Color.BLACK)
                .j(CameraPosition.h(LatLng(startCameraPos.target.latitude, startCameraPos.target.longitude), startCameraPos.zoom)
                )
), MapView3 {

    override var map: MapController? = map
    override var mapStyleManager: MapStyleManager? = mapStyleManager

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
        // Everything below runs once the map is ready, so a new adapter and style manager are
        // built per ready callback.
        super.h { map ->
            val adapter = GoogleMapAdapter(map, this)

            val styleManager = GoogleMapStyleManager(context, map, tileChangeListener, modeChangeListener, tileNotExistListener)

            map.setOnCameraMoveListener {
                val cameraPos = adapter.getCameraPosition()
                // Style is updated before updateMapState and the caller, so both see the new
                // camera's style.
                styleManager.onCameraChanged(cameraPos)
                updateMapState()
                moveListener.invoke(cameraPos)
            }
            // Unlike camera moves, idle does not call updateMapState.
            map.setOnCameraIdleListener {
                val cameraPos = adapter.getCameraPosition()
                styleManager.onCameraChanged(cameraPos)
                idleListener.invoke(cameraPos)
            }
            // Marker ids must be Strings known to the adapter; an unknown id throws
            // BadMapObjectIdException.
            map.setOnMarkerClickListener { m ->
                val mapObjectId = m.id as String
                val mapObject = adapter.findMapObject(mapObjectId)
                        ?: throw BadMapObjectIdException(mapObjectId)
                objectClickListener.invoke(mapObject)
            }
            map.setOnPairClickListener {
                // The id is a pair of a tap-down Boolean and a String object id; only tap-down
                // dispatches a click.
                val pair = it.id as Pair<*, *>
                val tapDown = pair.first as Boolean
                if (tapDown) {
                    val mapObjectId = pair.second as String
                    val mapObject = adapter.findMapObject(mapObjectId)
                            ?: throw BadMapObjectIdException(mapObjectId)
                    objectClickListener.invoke(mapObject)
                }
                // Always true, so the event counts as handled even when nothing was dispatched.
                true
            }
            map.setOnCircleClickListener {
                val mapObjectId = it.id as String
                val mapObject = adapter.findMapObject(mapObjectId)
                        ?: throw BadMapObjectIdException(mapObjectId)
                objectClickListener.invoke(mapObject)
            }
            map.setOnMapClickListener {
                clickListener.invoke(GeoPoint2(it.a, it.b))
            }

            with(map.uiSettings) {
                isZoomControlsEnabled = false
                isCompassEnabled = false
                isMyLocationButtonEnabled = false
                isMapToolbarEnabled = false
                isIndoorLevelPickerEnabled = false
            }

            // Binding happens before readyCallback, so the callback sees a bound adapter and style
            // manager.
            bindMap(adapter, styleManager)
            try {
                readyCallback.invoke(adapter)
            } catch (e: NoMapObjectAdapterException) {
                throw e
            } catch (e: Exception) {
                Logger3.k(e)
                map.postOnMapReady {
                    readyCallback.invoke(adapter)
                }
            }
        }
    }

    /**
     * Each lifecycle hook runs the host's handler first, then forwards to the map; map errors are
     * logged, not rethrown.
     */
    override fun onCreateView() {
        super.onCreateView()
        try {
            super.n()
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            super.l()
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }

    override fun onPauseView() {
        super.onPauseView()
        try {
            super.o()
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }

    override fun onResumeView() {
        super.onResumeView()
        try {
            super.i(null)
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }

    override fun onStartView() {
        super.onStartView()
        try {
            super.m()
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }

    override fun onStopView() {
        super.k()
        k()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            super.j()
        } catch (e: Exception) {
            Logger3.k(e)
        }
    }
}
