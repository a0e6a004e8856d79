/*
 * Declares Retrofit GET endpoints for linking a child device. Connection and reset codes are
 * fetched through suspend functions, while sending and confirming a phone auth code return RxJava
 * Singles. Each path also repeats its endpoint name in a method query parameter.
 */
package org.nordatra.app.newarch.service.connectChild

import io.reactivex.Single
import org.nordatra.base.network.BaseStringResponse
import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ConnectChildApi {

    @GET("/user/getBlankParentAuthRelation?method=user.getBlankParentAuthRelation&childDeviceType=0")
    suspend fun getConnectionCode(): GetAddCodeResponse

    @GET("/user/resetMyChild?method=user.resetMyChild")
    suspend fun getResetCode(@Query("childId") childId: String): BaseStringResponse

    /**
     * The value in the parameter named phone is sent as the code query parameter.
     */
    @GET("/megafon/confirmAuthCode?method=megafon.confirmAuthCode")
    fun confirmationAuthCode(@Query("code") phone: String, @Query("deviceUid") deviceUid: String): Single<BooleanResponse>

    @GET("/megafon/sendAuthCode?method=megafon.sendAuthCode")
    fun sendAuthCode(@Query("phone") phone: String, @Query("deviceUid") deviceUid: String): Single<BooleanResponse>

}
