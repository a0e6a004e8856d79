package unnamed

interface GeocodeApi {

    /**
     * This is a suspend call, so it must be invoked from a coroutine.
     */
    @yt4("/nominatim-formatter/v1/geocode")
    suspend fun geocode(
        @j2a("lat") lat: Double,
        @j2a("lon") lon: Double
    ): ApiErrorResponse
}
