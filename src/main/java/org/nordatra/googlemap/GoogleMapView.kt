/*
 * Adapts the Google Play services map view to the common MapView interface. The constructor turns
 * the start camera and lite-mode flag into map options. initialize waits for the map
 * asynchronously, wraps it together with a style manager, and wires the camera, click and UI
 * settings before reporting readiness. Each lifecycle override runs the common super hook first
 * and then forwards to the matching MapView lifecycle method, so the host must drive these in the
 * usual lifecycle order for the map to render.
 */
package org.nordatra.googlemap

import android.content.Context
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.nordatra.maps.common.Map
import org.nordatra.maps.common.MapStyleManager
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapMode
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.TileChangeReason

class GoogleMapView(
    context: Context,
    startCameraPos: CameraPos,
    liteMode: Boolean,
    override var map: Map? = null,
    override var mapStyleManager: MapStyleManager? = null,
) : MapView(context, GoogleMapOptions()
    .liteMode(liteMode)
    .camera(CameraPosition.fromLatLngZoom(LatLng(startCameraPos.location.latitude, startCameraPos.location.longitude), startCameraPos.zoom))),
    org.nordatra.maps.common.MapView {

    override fun initialize(
        readyCallback: (Map) -> Unit,
        moveListener: (CameraPos) -> Unit,
        idleListener: (CameraPos) -> Unit,
        objectClickListener: (String) -> Unit,
        tileChangeListener: (MapTile, MapTile, TileChangeReason) -> Unit,
        modeChangeListener: (MapMode) -> Unit,
    ) {
        super.initialize(readyCallback, moveListener, idleListener, objectClickListener, tileChangeListener, modeChangeListener)

        getMapAsync { googleMap ->
            val map = GoogleMap(googleMap, this)
            // The tile and mode listeners go to the style manager, not to the map, so it decides
            // when they fire.
            val mapStyleManager = GoogleMapStyleManager(googleMap, tileChangeListener, modeChangeListener)

            // Move and idle both update the style manager before notifying the caller, so style
            // state already matches the camera when the listener runs.
            googleMap.setOnCameraMoveListener {
                val camera = map.getCameraPosition()
                mapStyleManager.onCameraMove(camera)
                moveListener(camera)
            }
            googleMap.setOnCameraIdleListener {
                val camera = map.getCameraPosition()
                mapStyleManager.onCameraMove(camera)
                idleListener(camera)
            }
            googleMap.setOnPolylineClickListener {
                // Every clickable polyline is expected to carry a String tag; a null or non-String
                // tag makes this cast throw.
                objectClickListener(it.tag as String)
            }
            googleMap.setOnMarkerClickListener {
                objectClickListener(it.tag as String)
                // Returning true consumes the click, so the default behaviour of centering on the
                // marker and opening its info window does not happen.
                true
            }
            with(googleMap.uiSettings) {
                isMapToolbarEnabled = false
                isCompassEnabled = false
                isRotateGesturesEnabled = false
                isMyLocationButtonEnabled = false
                isZoomControlsEnabled = false
            }

            // onMapReady receives the wrappers before readyCallback runs.
            onMapReady(map, mapStyleManager)

            // If readyCallback throws, it is retried once the map has finished loading; a second
            // failure there is not caught.
            try {
                readyCallback(map)
            } catch (e: Exception) {
                googleMap.setOnMapLoadedCallback {
                    readyCallback(map)
                }
            }
        }
    }

    override fun onCreateView() {
        super.onCreateView()
        // Passing null means no saved map state is restored.
        onCreate(null)
    }

    override fun onStartView() {
        super.onStartView()
        onStart()
    }

    override fun onResumeView() {
        super.onResumeView()
        onResume()
    }

    override fun onPauseView() {
        super.onPauseView()
        onPause()
    }

    override fun onStopView() {
        super.onStopView()
        onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroy()
    }

    override fun onLowMemoryView() {
        super.onLowMemoryView()
        onLowMemory()
    }
}
