package org.nordatra.routes

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.AddressDto

/**
 * Turns a point into its address; callers block on resolveSync (off the main thread).
 */
interface AddressResolver {
    fun resolveSync(location: MapLocation): AddressDto
}
