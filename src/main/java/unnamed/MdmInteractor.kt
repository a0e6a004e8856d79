package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A child's MDM blocks (ChildRestrictionStore over MdmRepository): read, observed and switched on
 * the backend.
 */
interface MdmInteractor {

    fun isAdultSitesBlocked(childId: String): Boolean

    suspend fun setInAppPurchaseProhibited(childId: String, isProhibited: Boolean)

    suspend fun setAdultSitesBlocked(childId: String, isBlocked: Boolean)

    /** The stored state first, then the backend's. */
    fun observe(childId: String): Flow<ChildMdmState>
}
