/*
 * Declares a suspending lookup of two optional advertising identifiers, or null.
 */
package unnamed

interface AdIdProvider {

    class AdIds (val googleAdId: String?, val appGalleryAdId: String?)

    suspend fun fetchAdIds(): AdIds?
}
