package unnamed

import kotlinx.coroutines.runBlocking
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.AddressDto

/**
 * The app's AddressResolver: resolves through the address repository, which counts each geocoder
 * answer and failure in the address analytics. The routes' and safe areas' resolver
 * (org.nordatra.routes.AddressResolver) is the same one, blocking.
 */
class AddressAnalytics(private val addressRepository: AddressRepository) : AddressResolver, org.nordatra.routes.AddressResolver {
    override suspend fun resolveAddress(point: GeoPoint2): AddressResult.AddressFromNetwork =
        addressRepository.resolve(point)

    override fun resolveSync(location: MapLocation): AddressDto =
        AddressDto(runBlocking { addressRepository.resolve(location) }.address)
}
