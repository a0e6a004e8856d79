package unnamed

import io.reactivex.Single

interface ExternalIdSource {

    /**
     * Looks up by the given external id. The result is wrapped in a Single.
     */
    fun findByExternalId(externalId: String): Single<String>
}
