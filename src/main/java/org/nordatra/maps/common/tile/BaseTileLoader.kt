/*
 * Downloads map tile bytes synchronously through Glide from URLs that subclasses build, with one
 * URL per mirror name in variants. loadTile wraps download in an RxJava Single whose retry handler
 * moves the shared variant index to the next mirror after each failure. The index carries over
 * between calls, so a later load starts on the last mirror tried.
 */
package org.nordatra.maps.common.tile

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import io.reactivex.Single
import unnamed.UserAgentProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Random

abstract class BaseTileLoader(private val minZoom: Int, private val maxZoom: Int, private val variants: Array<String>): KoinComponent {
    protected val context: Context by inject()

    private var currentVariantIndex = Random(System.currentTimeMillis()).nextInt(variants.size)

    companion object {
        const val MIN_ZOOM = 1
        const val MAX_ZOOM = 18
        const val TILE_SIZE = 512

        private val HEADERS = Headers {
            mapOf(
                "User-Agent" to UserAgentProvider.userAgent()
            )
        }
    }

    abstract val isTileEnabled: Boolean
    abstract fun isTileExist(x: Int, y: Int, zoom: Int): Boolean
    abstract val isLatestTileExist: Boolean
    protected abstract fun getTileUrl(x: Int, y: Int, zoom: Int, variant: String): String

    fun loadTile(x: Int, y: Int, zoom: Int): ByteArray? {
        // A zoom outside the range given to the constructor returns null without downloading
        // anything.
        if (zoom !in minZoom..maxZoom) {
            return null
        }

        // Blocks the caller until the download ends. Retry allows variants.size extra attempts,
        // each on the next mirror: with three variants starting at index 1 it tries 1, 2, 0, 1. If
        // every attempt fails, onErrorComplete empties the Maybe and blockingGet returns null.
        return Single.fromCallable { download(x, y, zoom) }
            .retry(variants.size.toLong()) {
                currentVariantIndex = (currentVariantIndex + 1) % variants.size
                true
            }
            .toMaybe()
            .onErrorComplete()
            .blockingGet()
    }

    protected fun download(x: Int, y: Int, zoom: Int): ByteArray =
        Glide.with(context)
            .`as`(ByteArray::class.java)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(GlideUrl(getTileUrl(x, y, zoom, variants[currentVariantIndex]), HEADERS))
            .submit()
            .get()
}
