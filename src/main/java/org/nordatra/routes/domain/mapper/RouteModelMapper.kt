/*
 * Builds the detail model of a route from either a route DTO or a gap in geolocation, and both
 * give the same RouteModel.Data shape. Places with a safe zone become known-place events, and
 * other places become unknown-place events labelled with a short address from the repository. The
 * gap overload makes a two-point track with zero figures. The route overload keeps the DTO's
 * figures and merges place and gap events into one list ordered by date.
 */
package org.nordatra.routes.domain.mapper

import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.repository.AddressRepository
import org.nordatra.routes.domain.model.RouteModel

class RouteModelMapper(private val addressRepository: AddressRepository) {

    /**
     * Produces exactly two points, lost then found, with all three figures set to 0f. It produces
     * three events in a fixed order: the place where the signal was lost, the gap itself, and the
     * place where it was found. Each place event starts and ends at that point's own date.
     */
    fun map(noGeo: TimelineItemDto.NoGeo): RouteModel.Data {
        return RouteModel.Data(
            noGeo.id,
            noGeo.lostGeo.point.date,
            noGeo.foundGeo.point.date,
            listOf(noGeo.lostGeo.point, noGeo.foundGeo.point),
            0f,
            0f,
            0f,
            listOf(
                if (noGeo.lostGeo.safeZone == null) {
                    // One address lookup is made here for the lost point, and another below for
                    // the found point when it also has no safe zone.
                    RouteModel.Data.RouteEventModel.UnknownPlaceEventModel(
                        noGeo.lostGeo.point.date,
                        noGeo.lostGeo.point.date,
                        noGeo.lostGeo.point.location,
                        addressRepository.getAddress(noGeo.lostGeo.point.location)?.shortAddress
                    )
                } else {
                    RouteModel.Data.RouteEventModel.KnownPlaceEventModel(
                        noGeo.lostGeo.point.date,
                        noGeo.lostGeo.point.date,
                        noGeo.lostGeo.point.location,
                        noGeo.lostGeo.safeZone
                    )
                }, RouteModel.Data.RouteEventModel.NoGeoEventModel(
                    noGeo.lostGeo.point.date,
                    noGeo.foundGeo.point.date,
                    noGeo.lostGeo.point.location,
                    noGeo.foundGeo.point.location
                ),
                if (noGeo.foundGeo.safeZone == null) {
                    RouteModel.Data.RouteEventModel.UnknownPlaceEventModel(
                        noGeo.foundGeo.point.date,
                        noGeo.foundGeo.point.date,
                        noGeo.foundGeo.point.location,
                        addressRepository.getAddress(noGeo.foundGeo.point.location)?.shortAddress
                    )
                } else {
                    RouteModel.Data.RouteEventModel.KnownPlaceEventModel(
                        noGeo.foundGeo.point.date,
                        noGeo.foundGeo.point.date,
                        noGeo.foundGeo.point.location,
                        noGeo.foundGeo.safeZone
                    )
                }
            )
        )
    }

    /**
     * Track points are reordered by date. The events are built as all place events followed by all
     * gap events, then sorted by dateStart, so a gap that starts between two places ends up
     * between them. Because sortedBy is stable, a place and a gap with the same start keep the
     * place-first order.
     */
    fun map(route: TimelineItemDto.Route): RouteModel.Data {
        return RouteModel.Data(
            route.id,
            route.dateStart,
            route.dateEnd,
            route.points.sortedBy { it.date },
            route.totalDistance,
            route.walkingDistance,
            route.maxVelocity,
            mutableListOf<RouteModel.Data.RouteEventModel>().apply {
                addAll(
                    route.placeEvents.map { placeEvent ->
                        if (placeEvent.safeZone == null) {
                            RouteModel.Data.RouteEventModel.UnknownPlaceEventModel(
                                placeEvent.dateStart,
                                placeEvent.dateEnd,
                                placeEvent.location,
                                addressRepository.getAddress(placeEvent.location)?.shortAddress
                            )
                        } else {
                            RouteModel.Data.RouteEventModel.KnownPlaceEventModel(
                                placeEvent.dateStart,
                                placeEvent.dateEnd,
                                placeEvent.location,
                                placeEvent.safeZone
                            )
                        }
                    }
                )
                // Gap events inside a route carry only the lost and found points, and unlike the
                // NoGeo overload no place events are added for their ends.
                addAll(
                    route.withoutGeoEvents.map { noGeoEvent ->
                        RouteModel.Data.RouteEventModel.NoGeoEventModel(
                            noGeoEvent.lostPoint.date,
                            noGeoEvent.foundPoint.date,
                            noGeoEvent.lostPoint.location,
                            noGeoEvent.foundPoint.location
                        )
                    }
                )
            }.sortedBy { it.dateStart }
        )
    }
}
