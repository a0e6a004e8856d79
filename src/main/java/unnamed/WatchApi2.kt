/*
 * Retrofit API with one GET call that sends interval and childId as query parameters and returns a
 * SetUploadIntervalResponse.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface WatchApi2 {

    @GET("/api/watch.setUploadInterval?method=watch.setUploadInterval")
    suspend fun setUploadInterval(@Query("interval") interval: Int, @Query("childId") childId: String): SetUploadIntervalResponse

}
