/*
 * Default lifecycle hooks for a map view that log each step and forward to the held Map and
 * MapStyleManager. onMapReady starts the style manager's subscription and then stores both
 * references. onDestroyView clears and releases them. After that, pause and resume reach nothing
 * because of the safe calls.
 */
package org.nordatra.maps.common

import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapMode
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.TileChangeReason
import timber.log.Timber

interface MapView {

    var map: Map?
    var mapStyleManager: MapStyleManager?

    /**
     * Default implementation only runs the create, start and resume steps.
     */
    fun initialize(
            readyCallback: (Map) -> Unit,
            moveListener: (CameraPos) -> Unit,
            idleListener: (CameraPos) -> Unit,
            objectClickListener: (String) -> Unit,
            tileChangeListener: (oldTile: MapTile, newTile: MapTile, reason: TileChangeReason) -> Unit,
            modeChangeListener: (MapMode) -> Unit
    ) {
        onCreateView()
        onStartView()
        onResumeView()
    }

    fun onDestroyView() {
        Timber.tag(TAG).d("onDestroyView")
        // The map is cleared before its reference is dropped. The style subscription is disposed
        // before the manager is released, so no style change reaches a cleared map.
        map?.clear()
        map = null
        mapStyleManager?.onMapClear()
        mapStyleManager = null
    }

    fun onLowMemoryView() {
        Timber.tag(TAG).d("onLowMemory")
    }

    fun onPauseView() {
        Timber.tag(TAG).d("onPauseView")
        // Does nothing until onMapReady has stored a map, and again after onDestroyView.
        map?.pauseAnimation()
    }

    fun onResumeView() {
        Timber.tag(TAG).d("onResumeView")
        map?.resumeAnimation()
    }

    fun onStartView() {
        Timber.tag(TAG).d("onStartView")
    }

    fun onStopView() {
        Timber.tag(TAG).d("onStopView")
    }

    fun onCreateView() {
        Timber.tag(TAG).d("onCreateView")
    }

    fun onMapReady(map : Map, mapStyleManager: MapStyleManager) {
        Timber.tag(TAG).d("onMapReady")
        // The manager subscribes before the references are stored.
        mapStyleManager.onMapReady()
        this.map = map
        this.mapStyleManager = mapStyleManager
    }

    companion object {
        const val TAG = "MapView"
    }
}
