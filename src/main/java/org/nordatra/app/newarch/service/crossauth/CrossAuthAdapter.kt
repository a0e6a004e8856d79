/*
 * Declares Retrofit GET endpoints for email confirmation, login by email code and account restore.
 * Each returns a single-response stream, and every path also carries its method name as a fixed
 * query parameter.
 */
package org.nordatra.app.newarch.service.crossauth

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CrossAuthAdapter {

    /**
     * The email is sent as the value of the emailOnReg setting.
     */
    @GET("/user/setSetting?method=user.setSetting&name=emailOnReg")
    fun requestEmailConfirmation(
        @Query("value") email: String,
    ): Single<BooleanResponse>

    /**
     * The device uid is sent alongside the email so the server receives both.
     */
    @GET("/user/sendAuthCodeByEmail?method=user.sendAuthCodeByEmail")
    fun requestConfirmationCode(
        @Query("email") email: String,
        @Query("deviceUid") deviceUid: String
    ): Single<BaseBooleanResponse>

    @GET("/user/restoreAccount?method=user.restoreAccount")
    fun restoreAccountByAdId(
        @Query("adid") adid: String
    ): Single<RestoreAccountByAdIdResponse>

    @GET("/user/authByEmailAndCode?method=user.authByEmailAndCode")
    fun authWithEmailAndCode(
        @Query("email") email: String,
        @Query("code") code: String
    ): Single<AuthWithEmailResponse>
}
