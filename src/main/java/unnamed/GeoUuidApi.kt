package unnamed

interface GeoUuidApi {

    /**
     * Suspending call; the path is given by the yt4 annotation.
     */
    @yt4("/v2/user/geoUUID")
    suspend fun getGeoUuid(): GeoUUIDResponse
}
