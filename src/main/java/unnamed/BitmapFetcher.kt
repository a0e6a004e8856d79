/*
 * Wraps an already-loaded Bitmap in a BitmapDrawable built with the request context's resources
 * and returns it at once as drawable content reported as coming from memory. The nested factory
 * makes one fetcher per Bitmap request and does not use the image loader it is given.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

public class BitmapFetcher(private val bitmap: Bitmap,
	private val requestContext: RequestContext) : Fetcher {
	override suspend fun fetch(): FetchResult {
		val resources = requestContext.context.resources
		val drawable = BitmapDrawable(/* res = */ resources, /* bitmap = */ bitmap)
		val cacheLocation = CacheLocation.MEMORY
		val result = DrawableContent(drawable = drawable, isDeferred = false, cacheLocation = cacheLocation)
		return result
	}

	public class Factory : Fetcher.Factory<Bitmap> {
		override fun create(data: Bitmap,
			options: RequestContext,
			imageLoader: ImageLoader): Fetcher {
			val fetcher = BitmapFetcher(bitmap = data, requestContext = options)
			return fetcher
		}
	}
}
