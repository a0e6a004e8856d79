package org.nordatra.routes.data.source.remote.api

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The reverse geocoder (Nominatim's reverse search): the address of a point. */
interface GetAddressApi {

    @GET("reverse")
    fun getAddressByCoords(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("format") format: String = "jsonv2",
    ): Single<GetAddressResponse>
}

/** The geocoder's answer: the whole address as one line, null when it knows none. */
class GetAddressResponse(
    @SerializedName("display_name")
    val address: String?,
)
