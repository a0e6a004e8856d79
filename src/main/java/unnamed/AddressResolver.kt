package unnamed

/** Turns a point into its address (from the local store while fresh, else from the geocoder). */
interface AddressResolver {
    suspend fun resolveAddress(point: GeoPoint2): AddressResult.AddressFromNetwork
}
