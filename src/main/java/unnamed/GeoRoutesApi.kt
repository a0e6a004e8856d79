/*
 * Retrofit endpoints that both call georoutes.getV2 for a child. The first sends withContext, true
 * by default; the second sends a "to" bound.
 */
package unnamed

interface GeoRoutesApi {

    @GET("/georoutes/get?method=georoutes.getV2")
    suspend fun getRoutesFirstPage(@Query("childId") childId: String, @Query("withContext") withContext: Boolean = true): GeoRoutesResponse

    @GET("/georoutes/get?method=georoutes.getV2")
    suspend fun recentRoutesTo(@Query("childId") childId: String, @Query("to") to: Long): GeoRoutesResponse
}
