/*
 * Opens an app asset named by a URI as a buffered source, with a MIME type guessed from its path
 * and disk as its origin; the nested factory returns null for URIs that ConfigUtils does not treat
 * as asset URIs.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import okio.buffer
import okio.source

class AssetUriFetcher(
    private val data: Uri,
    private val options: RequestContext
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // Drops the first path segment, so segments [x, img, a.png] give img/a.png.
        val assetStartPath = data.pathSegments.drop(1).joinToString(separator = "/")
        return AppStatKey(
            source = SourceFactory(options.context.assets.open(assetStartPath).source().buffer(),
                options.context, AssetPathKey(assetStartPath)),
            mimeType = ConfigUtils.mimeType(MimeTypeMap.getSingleton(), assetStartPath),
            dataSource = DataOrigin.DISK
        )
    }

    class AssetFetcherFactory : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: RequestContext, imageLoader: ImageLoader): Fetcher? {
            if (!ConfigUtils.isAssetUri(data)) return null
            return AssetUriFetcher(data, options)
        }
    }
}
