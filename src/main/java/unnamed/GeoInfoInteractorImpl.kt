/*
 * Resolves the current child's last location into an address and builds that child's geo-sharing
 * link, both on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ChildRepository2 as ChildrenUtils

// Usecase for Geo feature

internal class GeoInfoInteractorImpl(
    private val api: GeoSharingApi,
    private val userProvider: UserProvider,
    private val uidProvider: UidProvider,
    private val childrenUtils: ChildrenUtils,
    private val childLocationsProvider: ChildLocationsProvider,
    private val addressResolver: AddressResolver
) : GeoInfoInteractor {

    override suspend fun getChildAddress(): String? = withContext(Dispatchers.IO) {
        // Throws if the current child has no id, before any location lookup.
        val childId = childrenUtils.getChild().childId!!
        // With no last location the let is skipped and the method returns null.
        childLocationsProvider.getLastLocation(childId)?.let { location ->
            val point = GeoPoint(location.lastLatitude, location.lastLongitude)

            // A resolver failure is logged and turned into null, so callers see it just like a
            // missing location.
            try {
                addressResolver.resolveAddress(point).address
            } catch (e: Exception) {
                Logger.log(e)
                null
            }
        }
    }

    override suspend fun getSharingLink(linkType: Int): String =
        withContext(Dispatchers.IO) {
            // The link is asked under the user's token. With no user, the safe call yields null and
            // toString() sends the text "null".
            val token = userProvider.get()?.token.toString()
            val childId = childrenUtils.getChild().childId.orEmpty()
            val response = api.createGeoLink(token, childId, linkType)
            // A nonzero error code or missing data becomes an exception carrying the whole
            // response.
            if (response.error != 0 || response.data == null) throw IllegalStateException("Error for response $response")

            response.data.link + "&referral_user_id=" +
                userProvider.get()?.id + "&referral_user_uid=" + uidProvider.getUid()
        }

}
