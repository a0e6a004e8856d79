/*
 * Retrofit endpoints keyed by the child's id. One streams the last signal status as an Observable,
 * and the other sends a signal once as a Single.
 */
package org.nordatra.signal.parent

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SignalApi {

    @GET("/noise/getLastNoiseInfo?method=noise.getLastNoiseInfo")
    fun getSignalStatus(
        @Query("childId") childKey: String
    ): Observable<SignalStatusResponse>

    @GET("/user/makeNoise?method=user.makeNoise")
    fun sendSignal(
        @Query("childId") childKey: String
    ): Single<SendSignalResponse>
}
