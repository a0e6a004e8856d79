package unnamed

import retrofit2.http.GET as yt4
import retrofit2.http.Query as j2a

/**
 * API для работы с Geo Sharing.
 */
internal interface GeoSharingApi {

    /**
     * Создаёт ссылку на трансляцию геолокации.
     */
    @yt4("/geosharing/createLink?method=geosharing.createLink")
    suspend fun createGeoLink(
        @j2a("u") token: String,
        @j2a("childId") childId: String,
        @j2a("ttl") seconds: Int
    ): GeoSharingLink
}
