/*
 * Retrofit call that fetches a child's states by childId from user.getStates and emits a single
 * GetStatesResponse.
 */
package org.nordatra.app.newarch.data.source.remote.adapter

import io.reactivex.Single
import org.nordatra.app.newarch.data.source.remote.model.GetStatesResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface UserStateAdapter {

    @GET("/user/getStates?method=user.getStates")
    fun getStates(
        @Query("childId") childId: String
    ): Single<GetStatesResponse>
}
