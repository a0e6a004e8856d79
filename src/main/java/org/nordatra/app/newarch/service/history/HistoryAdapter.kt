/*
 * Retrofit endpoint that returns a child's coordinate history from a start date as one Rx
 * response.
 */
package org.nordatra.app.newarch.service.history

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface HistoryAdapter {

    @GET("/geo/getChildCoordsHistory2?method=geo.getChildCoordsHistory2")
    fun getChildHistory(
        @Query("child") childId: String,
        @Query("fromDate") fromDate: String
    ): Single<ChildHistoryResponse>

}
