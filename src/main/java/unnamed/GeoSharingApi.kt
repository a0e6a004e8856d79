package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * API для работы с Geo Sharing.
 */
internal interface GeoSharingApi {

    /**
     * Создаёт ссылку на трансляцию геолокации.
     */
    @GET("/geosharing/createLink?method=geosharing.createLink")
    suspend fun createGeoLink(
        @Query("u") token: String,
        @Query("childId") childId: String,
        @Query("ttl") seconds: Int
    ): GeoSharingLink
}
