/*
 * Retrofit endpoints, returned as RxJava Singles, that fetch the remaining live balance and report
 * a consumed amount as a query parameter.
 */
package org.nordatra.sound_around.parent.data.seconds

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface LiveSecondsApi {
    @GET("/user/getLiveMinutes?method=user.getLiveMinutes")
    fun getSeconds(): Single<LiveSecondsResponse>

    @GET("/user/chargeMinutes?method=user.chargeMinutes")
    fun charge(@Query("liveMinutesConsumed") seconds: Int): Single<ChargeSecondsResponse>
}
