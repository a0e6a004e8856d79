package unnamed

import android.content.Context

/**
 * The map engine of this phone's store (Google or Huawei): it creates the map views that the map
 * container shows.
 */
interface MapEngineProvider {
    fun get(): MarketType

    suspend fun createMapView(context: Context, startCameraPos: CameraPosition, liteMode: Boolean): MapView3

    fun containsLocation(bounds: MapBounds, location: GeoPoint): Boolean
}
