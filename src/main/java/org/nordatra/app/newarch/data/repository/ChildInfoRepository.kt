/*
 * Passes child-info requests for a child id straight to ChildInfoAdapter, without caching or
 * mapping the response.
 */
package org.nordatra.app.newarch.data.repository

import io.reactivex.Single
import org.nordatra.app.newarch.data.source.remote.adapter.ChildInfoAdapter
import org.nordatra.app.newarch.data.source.remote.model.ChildInfoResponse

class ChildInfoRepository(
    private val childInfoAdapter: ChildInfoAdapter
) {

    fun getChildInfo(childId: String): Single<ChildInfoResponse> = childInfoAdapter.getChildInfo(childId)
}
