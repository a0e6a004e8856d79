/*
 * Declares one Retrofit endpoint. The device uid goes in the query string, the events string goes
 * in the form-encoded POST body, and the reply is read as an AnalyticsResponse.
 */
package unnamed

import org.nordatra.analytics.data.network.AnalyticsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface FunnelTracksApi {
    @FormUrlEncoded
    @POST("/service/funnelTracks?method=service.funnelTracks")
    fun fetchFunnelTracks(
        @Query("deviceUid") uid: String,
        @Field("events") events: String
    ): Call<AnalyticsResponse>
}
