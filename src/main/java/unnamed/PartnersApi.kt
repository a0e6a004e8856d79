/*
 * Suspending Retrofit GET that fetches partner points inside a bounding box given by its bottom
 * and upper latitude and longitude.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface PartnersApi {
    @GET("/poi/v1/getPartnersPoints")
    suspend fun getPartnersPoints(
        @Query("latBottom") latBottom: Double,
        @Query("longBottom") longBottom: Double,
        @Query("latUp") latUp: Double,
        @Query("longUp") longUp: Double,
    ): PartnersPoints
}
