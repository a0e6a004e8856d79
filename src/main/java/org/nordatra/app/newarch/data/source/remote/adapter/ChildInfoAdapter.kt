/*
 * Retrofit call that fetches a child's last filled information by childId; the method query
 * parameter is fixed in the path and childId is appended to it.
 */
package org.nordatra.app.newarch.data.source.remote.adapter

import io.reactivex.Single
import org.nordatra.app.newarch.data.source.remote.model.ChildInfoResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ChildInfoAdapter {

    @GET("/childinformation/getLastFilledDataByPreviousParents?method=childinformation.getLastFilledDataByPreviousParents")
    fun getChildInfo(
        @Query("childId") childId: String
    ): Single<ChildInfoResponse>
}
