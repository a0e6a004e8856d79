/*
 * Retrofit interface whose geocode call sends a GET with lat and lon query parameters and decodes
 * the reply as an ApiErrorResponse.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface GeocodeApi {

    @GET("/nominatim-formatter/v1/geocode")
    suspend fun geocode(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): ApiErrorResponse
}
