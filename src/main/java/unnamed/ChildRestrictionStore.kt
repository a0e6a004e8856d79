/*
 * Implements MdmInteractor by passing every call and its arguments straight to MdmRepository,
 * adding no caching, checks or state of its own.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class ChildRestrictionStore(
    private val repository: MdmRepository
) : MdmInteractor {

    /**
     * Unlike the two setters, this read does not suspend, so the repository's answer comes back
     * synchronously.
     */
    override fun isAdultSitesBlocked(childId: String): Boolean {
        return repository.isChildAdultSitesBlocked(
            childId
        )
    }

    override suspend fun setInAppPurchaseProhibited(childId: String, isProhibited: Boolean) {
        repository.setInAppPurchaseProhibited(
            childId,
            isProhibited
        )
    }

    override suspend fun setAdultSitesBlocked(childId: String, isBlocked: Boolean) {
        repository.setAdultSitesBlocked(
            childId,
            isBlocked
        )
    }

    override fun observe(childId: String): Flow<ChildMdmState> {
        return repository.observe(
            childId
        )
    }
}
