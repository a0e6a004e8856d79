/*
 * Turns camera bounds into lists of alert pins for a map. Bounds enter a shared flow from
 * emitCameraBounds or from the starting bounds given to observeAlerts. Each pair is loaded through
 * the interactor, equal consecutive results are skipped, and each new result becomes pin objects,
 * with loading and mapping moved to Dispatchers.Default. An empty load shows the alerts remembered
 * from earlier loads again, as disabled pins.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.amberalerts.R

internal class AmberAlertsManager(
    private val amberAlertsInteractor: AmberAlertsInteractor,
    private val resourcesProvider: ResourcesProvider
) : AmberAlertsObserver {

    companion object {
        /**
         * Shared 1x1 fallback bitmap for all instances, created on first use.
         */
        private val stubBitmap by stubBitmapLazy()
        private fun stubBitmapLazy() = lazy {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * Keeps only the latest bounds for replay to new collectors. DROP_OLDEST means emit never
     * suspends and tryEmit never fails; unread bounds are replaced instead.
     */
    private val boundsFlow = MutableSharedFlow<Pair<CameraPosition2, GeoPoint2>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val pinBitmap by pinBitmapLazy()
    private fun pinBitmapLazy() = lazy {
        resourcesProvider.getDrawable(R.drawable.drawable_pin_amber_alert)?.toBitmap()
    }

    override suspend fun emitCameraBounds(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2) {
        boundsFlow.emit(cameraPos to topLeftLocation)
    }

    override fun observeAlerts(
        cameraPos: CameraPosition2,
        topLeftLocation: GeoPoint2
    ): Flow<List<AmberAlertPointMapObject>> {
        // Last loaded alerts, shown disabled when a load returns nothing
        val cache = LinkedHashMap<Long, AmberAlert>()
        // Seeds the bounds passed here, replacing whatever earlier calls or emitCameraBounds left
        // for replay.
        boundsFlow.tryEmit(cameraPos to topLeftLocation)
        return boundsFlow
            .map { bounds ->
                amberAlertsInteractor.loadAlerts(bounds.first, bounds.second)
            }
            .distinctUntilChanged()
            .transformLatest { alerts ->
                emit(
                    when {
                        // The cache is never cleared, so this lists every alert this flow has
                        // seen, in first-seen order. For example, loads of [1,2], then [2,3], then
                        // [] end with disabled pins 1, 2, 3.
                        alerts.isEmpty() -> cache.values.map { alert ->
                            AmberAlertPointMapObject(
                                id = alert.id.toString(),
                                bitmap = pinBitmap ?: stubBitmap,
                                location = alert.location,
                                isEnabled = false
                            )
                        }
                        else -> alerts.map { alert ->
                            cache[alert.id] = alert
                            AmberAlertPointMapObject(
                                id = alert.id.toString(),
                                bitmap = pinBitmap ?: stubBitmap,
                                location = alert.location,
                                isEnabled = true
                            )
                        }
                    }
                )
            }
            .flowOn(Dispatchers.Default)
    }
}
