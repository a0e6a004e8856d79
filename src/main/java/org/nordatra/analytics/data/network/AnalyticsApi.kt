package org.nordatra.analytics.data.network

import com.fasterxml.jackson.databind.JsonNode
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The backend's event analytics: a batch of stored events, as a JSON array, for one device. */
interface AnalyticsApi {
    @FormUrlEncoded
    // The method is a guess, beside analytics.bindDeviceUid.
    @POST("/analytics/addEvents?method=analytics.addEvents")
    fun addEvents(@Field("deviceUid") deviceUid: String, @Field("events") events: String): Call<JsonNode>
}
