/*
 * Creates Google-backed map views and tests whether a point lies inside map bounds. createMapView
 * tries a one-time, process-wide maps initialization bounded by a one-second timeout, then builds
 * the view whether or not initialization finished. containsLocation turns the app's own bounds and
 * point types into Google LatLng objects.
 */
package unnamed

import android.content.Context
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class MapEngineProviderImpl : MapEngineProvider {
    override fun get(): MarketType = MarketType.Google

    /**
     * Set only after initialization returns inside the timeout, so a timed-out attempt is retried
     * on the next createMapView call.
     */
    private val warmedUp = AtomicBoolean(false)

    override suspend fun createMapView(
        context: Context,
        startCameraPos: CameraPosition2,
        liteMode: Boolean
    ): MapView3 {
        if (!warmedUp.get()) {
            try {
                withTimeout(1000L) {
                    MapsInitializer.initialize(context)
                    warmedUp.set(true)
                }
            } catch (e: TimeoutCancellationException) {
                // A timeout is logged and not rethrown, so the view is still created without
                // confirmed initialization.
                Logger.tag("MapEngineProviderImpl").error(e)
            }
        }

        return GoogleMapView(context, startCameraPos, liteMode)
    }

    override fun containsLocation(bounds: MapBounds, location: GeoPoint2): Boolean {
        return when {
            bounds.southWest().latitude >= bounds.northEast().latitude -> {
                // bounds without a positive latitude span contain nothing
                false
            }

            else -> {
                // LatLngBounds rejects a southwest latitude above the northeast one, which the
                // guard above rules out. A southwest longitude greater than the northeast one is
                // read as crossing the antimeridian: 170 to -170 spans 20 degrees.
                val latLngBounds = LatLngBounds(
                    LatLng(bounds.southWest().latitude, bounds.southWest().longitude),
                    LatLng(bounds.northEast().latitude, bounds.northEast().longitude)
                )

                val latLng = LatLng(location.latitude, location.longitude)
                latLngBounds.contains(latLng)
            }
        }
    }

    companion object
}
