/*
 * Loads a child's info by id by passing the call straight to ChildInfoAdapter and returning its
 * Single as is.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.app.newarch.data.source.remote.adapter.ChildInfoAdapter
import org.nordatra.app.newarch.data.source.remote.model.ChildInfoResponse

internal class ChildInfoLoader(
    private val childInfoAdapter: ChildInfoAdapter
) {

    fun loadChildInfo(childId: String): Single<ChildInfoResponse> = childInfoAdapter.getChildInfo(childId)
}
