/*
 * Forwards a child id to the loader and returns its Single unchanged.
 */
package unnamed

import unnamed.Single
import org.nordatra.places.data.source.remote.model.ChildInfoResponse

class ChildInfoInteractor(
    private val childInfoRepository: ChildInfoLoader,
) {

    fun fetchChildInfo(childId: String): Single<ChildInfoResponse> {
        return childInfoRepository.loadChildInfo(childId)
    }
}
