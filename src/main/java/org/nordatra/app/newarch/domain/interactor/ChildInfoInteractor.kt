/*
 * Fetches detailed child information by passing the child id straight to the repository.
 */
package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Single
import org.nordatra.app.newarch.data.repository.ChildInfoRepository
import org.nordatra.app.newarch.data.source.remote.model.ChildInfoResponse

/**
 * An Interactor for getting detailed information about the child
 *
 */
class ChildInfoInteractor (
    private val childInfoRepository: ChildInfoRepository
) {
    /**
     * Returns the repository's Single unchanged, so callers get its single result or its error.
     */
    fun getChildInfo(childId: String): Single<ChildInfoResponse> {
        return childInfoRepository.getChildInfo(childId)
    }
}
