package unnamed

import kotlinx.coroutines.runBlocking
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.AddressResolver
import org.nordatra.routes.data.model.AddressDto

/**
 * Resolves points to addresses for the screens through the address store (fresh stored answers
 * first, the geocoder otherwise); callers block, off the main thread.
 */
class AddressAnalytics(private val addressRepository: AddressRepository) : AddressResolver {

    override fun resolveSync(location: MapLocation): AddressDto = runBlocking {
        AddressDto(addressRepository.resolve(location).address)
    }
}
