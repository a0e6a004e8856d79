package unnamed

/**
 * The app's AddressResolver: resolves through the address repository, which counts each geocoder
 * answer and failure in the address analytics.
 */
class AddressAnalytics(private val addressRepository: AddressRepository) : AddressResolver {
    override suspend fun resolveAddress(point: GeoPoint2): AddressResult.AddressFromNetwork =
        addressRepository.resolve(point)
}
