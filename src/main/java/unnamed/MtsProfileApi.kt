/*
 * Retrofit interface for profile endpoints. The auth URL and profile id calls take query
 * parameters and return RxJava Singles, while the profile fetch is a suspend function with no
 * parameters.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.base.network.BaseStringResponse
import org.nordatra.base.network.MtsJuniorUserProfileIdResponse
import org.nordatra.support.operators.mts.data.model.MtsUserProfileResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface MtsProfileApi {

    @GET("/oauth/authorizationUrl?method=oauth.authorizationUrl")
    fun getMtsAuthUrl(@Query("provider") provider: String): Single<BaseStringResponse>

    @GET("/api/?method=oauth.profiles")
    fun getMtsProfileId(@Query("u") token: String): Single<MtsJuniorUserProfileIdResponse>

    @GET("/api/?method=mts.profile")
    suspend fun getMtsProfile(): MtsUserProfileResponse
}
