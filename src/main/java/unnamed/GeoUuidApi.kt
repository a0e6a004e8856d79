package unnamed

import retrofit2.http.GET

interface GeoUuidApi {

    /**
     * Suspending call; the path is given by the GET annotation.
     */
    @GET("/v2/user/geoUUID")
    suspend fun getGeoUuid(): GeoUUIDResponse
}
