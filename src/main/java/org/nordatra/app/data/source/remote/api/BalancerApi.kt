/*
 * Retrofit service for the balancer's servers endpoint, passing the id as child_id and emitting
 * one ServersResponse.
 */
package org.nordatra.app.data.source.remote.api

import io.reactivex.Single
import org.nordatra.app.data.source.remote.model.ServersResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BalancerApi {
    @GET("servers")
    fun servers(@Query("child_id") childId: String): Single<ServersResponse>
}
