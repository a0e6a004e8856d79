/*
 * Retrofit definitions for the voice endpoints. Each one is a GET request that sends the session
 * token as the "u" query parameter and returns a single response.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface VoiceApi {
    @GET("/voiceassistantauthorization/getConnections?method=voiceassistantauthorization.getConnections")
    fun getConnections(@Query("u") token: String): Single<ConnectionsResponse>

    /**
     * Unlinking and code requests use a different path prefix from getConnections but send the
     * token the same way.
     */
    @GET("/yandexauthorization/unlinkAccount?method=yandexauthorization.unlinkAccount")
    fun unlinkAccount(
        @Query("u") token: String,
        @Query("yandexUserId") yandexUserId: String
    ): Single<VoiceBooleanResponse>

    @GET("/yandexauthorization/getCode?method=yandexauthorization.getCode")
    fun getCode(@Query("u") token: String): Single<CodeResponse>
}
