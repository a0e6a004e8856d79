/*
 * Fetches map tile bytes through Glide for a zoom range, rotating among server variants when a
 * download fails, and preloads tiles around a point in a background coroutine. Subclasses only
 * build the URL for a tile and variant. Both getTile and the preload job go through loadTile,
 * which tries downloadTile once per variant starting from the shared variantIndex. For downloads
 * with the listener attached, lastRequestTimes carries the start time from downloadTile to Glide's
 * callbacks, which report the duration to the error logger service.
 */
package unnamed

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import timber.log.Timber

abstract class BaseTileLoader(
    private val mapTile: MapProvider,
    private val minZoom: Int,
    private val maxZoom: Int,
    protected val variants: Array<out String>
) : RequestListener<ByteArray> {

    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val lastRequestTimes = ConcurrentHashMap<GlideUrl, Long>()
    /**
     * Starts at a random variant; an empty variants array makes nextInt throw at construction.
     */
    private var variantIndex = Random(System.currentTimeMillis())
        .nextInt(variants.size)
    private val tileScheme = TilePreloadScheme(minZoom, maxZoom, 3)
    private var preloadJob: Job? = null

    val isCached: Boolean
        get() = App3.instance().storeCacheMapsService.isCached(mapTile)

    /**
     * Zooms outside minZoom..maxZoom return null without a request; otherwise the download blocks
     * the calling thread on Glide's future.
     */
    fun getTile(x: Int, y: Int, z: Int): ByteArray? =
        if (z in minZoom..maxZoom) loadTile(x, y, z, withAnalytics = false)
        else null

    /**
     * The lazy sequence with firstOrNull stops at the first success, so there are at most
     * variants.size attempts; the element itself is unused, and each try reads
     * variants[variantIndex].
     */
    private fun loadTile(x: Int, y: Int, z: Int, withAnalytics: Boolean): ByteArray? =
        variants.asSequence().map {
            try {
                // The flag is negated here: getTile's downloads attach the timing listener and get
                // the dark filter, while preloading gets neither.
                var bytes = downloadTile(x, y, z, !withAnalytics)
                if (MapThemeHolder.current == Theme.DARK && !withAnalytics) {
                    bytes = BitmapFilters.applyFilter(bytes)
                }
                return@map bytes
            } catch (e: Exception) {
                Timber.tag("BaseTileLoader").d(e.message)
                // Moves the next attempt to the following variant, e.g. with 3 variants index 2
                // wraps to (2 + 1) % 3 = 0.
                variantIndex = (variantIndex + 1) % variants.size
                return@map null
            }
        }.firstOrNull { it != null }

    protected fun downloadTile(x: Int, y: Int, z: Int, withAnalytics: Boolean): ByteArray {
        val url = buildUrl(x, y, z, variants[variantIndex])
        val request = GlideUrl(url, headers)
        // Keyed by request so the listener callbacks can measure duration; only those callbacks
        // remove entries, so entries are recorded only when the listener is attached.
        if (withAnalytics) lastRequestTimes[request] = System.currentTimeMillis()
        val builder = App3.instance().glide
            .`as`(ByteArray::class.java)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(request)
        // get() waits until Glide returns the bytes or throws, and loadTile catches the throw.
        return (if (withAnalytics) builder.listener(this) else builder).submit().get()
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<ByteArray>,
        isFirstResource: Boolean
    ): Boolean {
        val requestTime = lastRequestTimes.remove(model)
        if (requestTime != null) {
            val duration = System.currentTimeMillis() - requestTime
            App3.instance().storeErrorLoggerService.onTileLoadFailed(duration, mapTile)
        }
        return true
    }

    override fun onResourceReady(
        resource: ByteArray,
        model: Any,
        target: Target<ByteArray>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val requestTime = lastRequestTimes.remove(model)
        // Cache hits are not reported, only bytes fetched from the network.
        if (requestTime != null && dataSource === DataSource.REMOTE) {
            val duration = System.currentTimeMillis() - requestTime
            App3.instance().storeErrorLoggerService.onTileLoaded(duration, mapTile)
        }
        return true
    }

    fun preloadTiles(latitude: Double, longitude: Double, zoom: Int) {
        // Only one preload runs at a time: a new position cancels the previous one.
        preloadJob?.cancel()
        preloadJob = scope.launch {
            tileScheme.zoomLevels(zoom)
                .forEach { preloadByZoom(latitude, longitude, it) }
        }
    }

    private suspend fun preloadByZoom(latitude: Double, longitude: Double, zoom: Int) {
        tileScheme.tilesAround(latitude, longitude, zoom)
            .forEach { (x, y) ->
                yield()
                loadTile(x, y, zoom, withAnalytics = true)
            }
    }

    fun cancelPreload() {
        preloadJob?.cancel()
        preloadJob = null
    }

    protected abstract fun buildUrl(x: Int, y: Int, zoom: Int, variant: String): String

    companion object {
        /**
         * Shared by all loaders; the lambda builds the map each time Glide asks for headers.
         */
        private val headers = Headers {
            mapOf(
                "User-Agent" to UserAgentProvider.userAgent(),
                "referer" to "https://www.openstreetmap.org/"
            )
        }
    }
}
