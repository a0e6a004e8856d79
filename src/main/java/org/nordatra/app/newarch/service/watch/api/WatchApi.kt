package org.nordatra.app.newarch.service.watch.api

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The backend's watch calls: connecting a watch by its IMEI and phone, the numbers it holds, its
 * server, the diagnosis by phone and the video calls. Each answers in the envelope
 * {error, result, errorText, ts}.
 */
interface WatchApi {

    @GET("/watch/connect?method=watch.connect")
    fun connect(
        @Query("imei") imei: String,
        @Query("phone") phone: String,
        @Query("locale") locale: String?,
        @Query("timeZone") timeZone: String?
    ): Single<ConnectResponse>

    @GET("/watch/setCenterPhone?method=watch.setCenterPhone")
    fun setCenterPhone(@Query("childId") childId: String, @Query("phone") phone: String, @Query("role") role: String): Single<BaseBooleanResponse>

    @GET("/watch/setWhiteList?method=watch.setWhiteList")
    fun setWhiteList(@Query("childId") childId: String, @Query("phones") phones: String): Single<BaseBooleanResponse>

    @GET("/watch/setSosNumber?method=watch.setSosNumber")
    fun setSosNumbers(@Query("childId") childId: String, @Query("phone") phone: String, @Query("sosIndex") sosIndex: String): Single<BaseBooleanResponse>

    @GET("/watch/setPhoneBook?method=watch.setPhoneBook")
    fun setPhoneBook(@Query("childId") childId: String, @Query("phones") phones: String): Single<BaseBooleanResponse>

    @GET("/watch/switchServer?method=watch.switchServer")
    fun switchServer(@Query("childId") childId: String): Single<WatchServerResponse>

    @GET("/watch/diagnose?method=watch.diagnose")
    fun getDiagnosticData(@Query("phone") phone: String): Single<DiagnosticResponse>

    @GET("/watch/startVideoCall?method=watch.startVideoCall")
    fun startVideoCall(@Query("childId") childId: String, @Query("roomNumber") roomNumber: String): Single<BaseBooleanResponse>

    @GET("/watch/getVideoCallToken?method=watch.getVideoCallToken")
    fun getVideoCallToken(@Query("childId") childId: String): Single<VideoCallTokenResponse>

    @GET("/watch/cancelVideoCall?method=watch.cancelVideoCall")
    fun cancelVideoCall(@Query("childId") childId: String): Single<BaseBooleanResponse>

    @GET("/watch/refuseAnswerVideoCall?method=watch.refuseAnswerVideoCall")
    fun refuseAnswerVideoCall(@Query("childId") childId: String, @Query("roomNumber") roomNumber: String): Single<BaseBooleanResponse>
}
