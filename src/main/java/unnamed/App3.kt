package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.util.Collections
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

/**
 * The map library's shared services, taken from App's graph: Glide, the app's preferences, which
 * tile sources have tiles in the disk cache, and the tile load timings.
 */
object App3 : KoinComponent {

    @JvmStatic
    fun instance(): App3 = this

    @JvmStatic
    fun getInstance(): App3 = this

    val glide: RequestManager
        get() = Glide.with(get<Context>())

    fun getPreferences(): SharedPreferences = get()

    /** The map's tile source setting. */
    val mapSettings: MapTileSettings
        get() = get()

    val storeCacheMapsService = CacheMapsService()

    val storeErrorLoggerService = TileLoadLogger(storeCacheMapsService)

    /**
     * A tile source counts as cached once one of its tiles came from the network, since tiles are
     * kept in Glide's disk cache (DiskCacheStrategy.ALL).
     */
    class CacheMapsService {
        private val cached = Collections.synchronizedSet(mutableSetOf<MapProvider>())

        fun isCached(tile: MapProvider): Boolean = tile in cached

        internal fun onLoaded(tile: MapProvider) {
            cached.add(tile)
        }
    }

    /** Logs how long each network tile load took, per tile source. */
    class TileLoadLogger(private val cache: CacheMapsService) {
        fun onTileLoaded(duration: Long, tile: MapProvider) {
            cache.onLoaded(tile)
            Timber.tag(TAG).d("%s tile loaded in %d ms", tile.value, duration)
        }

        fun onTileLoadFailed(duration: Long, tile: MapProvider) {
            Timber.tag(TAG).d("%s tile failed after %d ms", tile.value, duration)
        }
    }

    private const val TAG = "TileLoad"
}
