package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The hidden photos of a child's watch on the backend.
 */
interface HiddenPhotosApi {

    /** The photos the watch uploaded after the one numbered [lastId] (0: all of them). */
    @GET("/watch/getHiddenPhotos?method=watch.getHiddenPhotos")
    suspend fun getHiddenPhotos(
        @Query("childId") childId: String,
        @Query("lastId") lastId: Int
    ): ApiResponse2<List<HiddenPhotoItem>>
}
