/*
 * Declares the Retrofit endpoints for the OAuth flow; each path fixes the method query parameter,
 * and Retrofit appends the annotated @Query arguments after it.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.repository

import io.reactivex.Single
import org.nordatra.base.network.BaseStringResponse
import org.nordatra.base.network.MtsJuniorUserProfileIdResponse
import org.nordatra.base.network.MtsJuniorUserTokenResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MtsJuniorApi {
    /**
     * Sends provider, code and token as query parameters with no request body, even though it is a
     * POST.
     */
    @POST("/oauth/authByCode?method=oauth.authByCode")
    fun sendAuthCode(@Query("provider") provider: String, @Query("code") code: String, @Query("u") token: String): Single<MtsJuniorUserTokenResponse>

    /**
     * The response wraps the authorization URL, which the gateway unwraps into a plain String.
     */
    @GET("/oauth/authorizationUrl?method=oauth.authorizationUrl")
    fun getMtsJrUrl(@Query("provider") provider: String): Single<BaseStringResponse>

    /** Goes to the API host that the settings name, like the other calls. */
    @GET("/api/?method=oauth.profiles")
    fun getMtsUserInfo(@Query("u") token: String): Single<MtsJuniorUserProfileIdResponse>
}
