/*
 * Defines a map view contract that holds a nullable map and style manager, plus lifecycle helpers
 * that log each stage and act on that state. Resume and pause forward to the map when it is
 * present. onMapReadyHandler starts the style manager and then stores both objects.
 * cleanUpOnDestroyView clears the map, disposes the style manager and nulls both fields.
 * releaseMapOnDestroy reads m.map, so it must run before cleanUpOnDestroyView, or it finds null
 * and releases nothing.
 */
package unnamed

interface MapView3 {
    var map: MapInstance?
    var mapStyleManager: MapStyleManager?

    fun onCreateView()
    fun onStartView()
    fun onResumeView()
    fun onPauseView()
    fun onStopView()
    fun onDestroyView()
    fun onLowMemory()
    fun setListeners(
        readyCallback: (MapInstance) -> Unit,
        moveListener: (CameraPosition2) -> Unit,
        idleListener: (CameraPosition2) -> Unit,
        objectClickListener: (MapObject) -> Unit,
        tileChangeListener: (MapProvider, MapProvider) -> Unit,
        modeChangeListener: (MapType, MapType) -> Unit,
        tileNotExistListener: (CameraPosition2, MapProvider) -> Unit,
        clickListener: (GeoPoint2) -> Unit
    )

    object MapViewLifecycle {

        fun logCreateView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onCreateView")
        }

        fun logStartView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onStartView")
        }

        fun logResumeView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onResumeView")
            m.map?.resume()
        }

        fun logPauseView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onPauseView")
            m.map?.pause()
        }

        fun logStopView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onStopView")
        }

        fun cleanUpOnDestroyView(
            m: MapView3
        ): Unit {
            Logger.tag("MapView").log("onDestroyView")
            m.map?.clear()
            // After the fields are nulled, later resume or pause calls do nothing, because they
            // use safe calls.
            m.map = null
            m.mapStyleManager?.dispose()
            m.mapStyleManager = null
        }

        fun releaseMapOnDestroy(
            m: MapView3,
        ): Unit {
            m.map?.release()
        }

        fun onMapReadyHandler(
            m: MapView3,
            map: MapInstance,
            styleManager: MapStyleManager
        ): Unit {
            Logger.tag("MapView").log("onMapReady")
            styleManager.start()
            m.map = map
            m.mapStyleManager = styleManager
        }
    }
}
