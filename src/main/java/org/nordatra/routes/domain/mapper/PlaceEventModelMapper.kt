/*
 * Turns one route place event into a domain model: an event with a safe zone becomes a known-place
 * model carrying that zone, and one without becomes an unknown-place model labelled with a
 * looked-up short address.
 */
package org.nordatra.routes.domain.mapper

import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.repository.AddressRepository
import org.nordatra.routes.domain.model.PlaceEventModel

class PlaceEventModelMapper(private val addressRepository: AddressRepository) {
    fun map(placeEvent: TimelineItemDto.Route.PlaceEvent): PlaceEventModel {
        // Only the unknown branch calls the repository, and the label is null when getAddress
        // returns null.
        return if (placeEvent.safeZone == null) {
            PlaceEventModel.UnknownPlaceEventModel(
                placeEvent.dateStart,
                placeEvent.dateEnd,
                placeEvent.location,
                addressRepository.getAddress(placeEvent.location)?.shortAddress
            )
        } else {
            PlaceEventModel.KnownPlaceEventModel(
                placeEvent.dateStart,
                placeEvent.dateEnd,
                placeEvent.location,
                placeEvent.safeZone
            )
        }
    }

}
