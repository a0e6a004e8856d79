/*
 * Turns a GIF source into an animated GifDrawable using the platform Movie decoder. The work runs
 * inside runInterruptible, so cancelling the coroutine can interrupt the blocking decode. Factory
 * checks the source with DecodeUtils.isGif and only then creates a decoder. decode reads the
 * stream into a Movie and chooses a bitmap config. It then applies the repeat count, the start and
 * end callbacks and the animated transformation, all read from the request parameters through
 * GifCallbacks.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Movie
import kotlinx.coroutines.runInterruptible
import okio.buffer

/** Decodes GIFs with [Movie]. */
class GifDecoder(
    private val source: ImageSource2,
    private val options: RequestContext,
    private val enforceMinimumFrameDelay: Boolean
) : ImageDecoder2 {

    override suspend fun decode(): DecodeResult = runInterruptible {
        // When enforceMinimumFrameDelay is set, the raw source is wrapped in GifFixingSource and
        // buffered again before Movie reads it.
        val source = if (enforceMinimumFrameDelay) {
            GifFixingSource(source.source()).buffer()
        } else {
            source.source()
        }

        // use closes the source once Movie has read it. A null Movie, or one with zero width or
        // height, then fails the check below with IllegalStateException.
        val movie = source.use {
            Movie.decodeStream(source.inputStream())
        }

        // Confirm that we were able to decode the stream.
        check(movie != null && movie.width() > 0 && movie.height() > 0) { "Failed to decode GIF." }

        // Opaque movies use RGB_565 when allowed; hardware configs fall back to ARGB_8888.
        val config = when {
            // RGB_565 is chosen only for an opaque movie when the request allows it. Otherwise a
            // hardware config is swapped for ARGB_8888, and any other requested config is kept.
            movie.isOpaque && options.allowRgb565 -> Bitmap.Config.RGB_565
            isHardwareConfig(options.config) -> Bitmap.Config.ARGB_8888
            else -> options.config
        }

        val drawable = GifDrawable(movie, config, options.scale)
        // When no repeat count is set in the parameters, -1 is passed to setRepeatCount.
        drawable.setRepeatCount(GifCallbacks.repeatCount(options.parameters) ?: -1)
        val start = GifCallbacks.animationStart(options.parameters)
        val end = GifCallbacks.animationEnd(options.parameters)
        // The animation callback is installed only when a start or an end action is present.
        if (start != null || end != null) {
            drawable.setAnimationCallback(createDrawableCallback(start, end))
        }
        drawable.setAnimatedTransformation(GifCallbacks.animatedTransformation(options.parameters))

        DecodeResult(drawable, false)
    }

    class Factory(
        private val enforceMinimumFrameDelay: Boolean = true
    ) : ImageDecoder2.Factory {

        override fun create(result: AppStatKey, options: RequestContext, imageLoader: ImageLoader): ImageDecoder2? {
            // Returns null for a source that does not look like a GIF, so this factory declines
            // it.
            return if (DecodeUtils.isGif(result.source.source())) {
                GifDecoder(result.source, options, enforceMinimumFrameDelay)
            } else {
                null
            }
        }

        /**
         * All Factory instances are equal whatever their enforceMinimumFrameDelay. hashCode agrees
         * with this because it uses the class hash.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = javaClass.hashCode()
    }

    companion object
}
