package org.nordatra.app.newarch.service.pinguinator

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Turns the map helper (Pingo) on or off on the backend for the user of [token]. */
interface ApiSettingsPingo {
    // The methods are a guess.
    @GET("?method=user.setPingoOn")
    fun setOnSetting(@Query("u") token: String): Single<BaseBooleanResponse>

    @GET("?method=user.setPingoOff")
    fun setOffSetting(@Query("u") token: String): Single<BaseBooleanResponse>
}
