package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.ad_id.AdId

/**
 * The ad ids of a Google Play build: the Google advertising id (null when the store services give
 * none); an AppGallery id never exists here.
 */
class GoogleAdIdProvider(private val adId: AdId) : AdIdProvider {
    // The id is read by a blocking call, so off the caller's thread.
    override suspend fun fetchAdIds(): AdIdProvider.AdIds = withContext(Dispatchers.IO) {
        AdIdProvider.AdIds(googleAdId = adId.get(), appGalleryAdId = null)
    }
}
