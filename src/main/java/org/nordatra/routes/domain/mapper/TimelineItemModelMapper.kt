/*
 * Converts the raw timeline list into display models, one per DTO, after ordering the list by each
 * item's order field. Place items and both ends of a geolocation gap resolve to either their safe
 * zone or a short address from the repository. Routes are summarised by their earliest and latest
 * place events through PlaceEventModelMapper. Day-activity and banner items take the client's name
 * and isBoy flag from ClientCapabilitiesInteractor.
 */
package org.nordatra.routes.domain.mapper

import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.repository.AddressRepository
import org.nordatra.routes.domain.interactor.ClientCapabilitiesInteractor
import org.nordatra.routes.domain.model.TimelineItemModel

class TimelineItemModelMapper(
    private val addressRepository: AddressRepository,
    private val placeEventModelMapper: PlaceEventModelMapper,
    private val clientCapabilitiesInteractor: ClientCapabilitiesInteractor
) {

    /**
     * The when is the lambda's result, so it must cover every TimelineItemDto subtype. Repository
     * lookups happen while mapping, once for each place or gap end that has no safe zone.
     */
    fun map(list: List<TimelineItemDto>): List<TimelineItemModel> {
        // sortedBy returns a new list and is stable, so items with equal order keep their input
        // order, and the caller's list is left as it was.
        return list.sortedBy { it.order }
            .map { timelineItem ->
                when (timelineItem) {
                    is TimelineItemDto.KnownPlace -> TimelineItemModel.KnownPlace(
                        timelineItem.dateStart,
                        timelineItem.dateEnd,
                        timelineItem.location,
                        timelineItem.safeZone
                    )
                    is TimelineItemDto.UnknownPlace -> TimelineItemModel.UnknownPlace(
                        timelineItem.dateStart,
                        timelineItem.dateEnd,
                        timelineItem.location,
                        addressRepository.getAddress(timelineItem.location)?.shortAddress
                    )
                    is TimelineItemDto.NoGeo -> TimelineItemModel.NoGeo(
                        timelineItem.id,
                        if (timelineItem.lostGeo.safeZone == null) {
                            // Each end of the gap keeps its full point. An end without a safe zone
                            // gets a short-address lookup on its location, which may yield null.
                            TimelineItemModel.NoGeo.Geo.UnknownGeo(
                                timelineItem.lostGeo.point,
                                addressRepository.getAddress(timelineItem.lostGeo.point.location)?.shortAddress
                            )
                        } else {
                            TimelineItemModel.NoGeo.Geo.KnownGeo(
                                timelineItem.lostGeo.point,
                                timelineItem.lostGeo.safeZone
                            )
                        },
                        if (timelineItem.foundGeo.safeZone == null) {
                            TimelineItemModel.NoGeo.Geo.UnknownGeo(
                                timelineItem.foundGeo.point,
                                addressRepository.getAddress(timelineItem.foundGeo.point.location)?.shortAddress
                            )
                        } else {
                            TimelineItemModel.NoGeo.Geo.KnownGeo(
                                timelineItem.foundGeo.point,
                                timelineItem.foundGeo.safeZone
                            )
                        },
                        timelineItem.raw
                    )
                    is TimelineItemDto.Route -> with(timelineItem) {
                        // The start and end summaries are the place events with the earliest and
                        // latest dateStart. The !! operator throws NullPointerException when
                        // placeEvents is empty. The count after them is placeEvents.size - 2, the
                        // number of events between those two, so five events give 3.
                        TimelineItemModel.Route(
                            id,
                            dateStart,
                            dateEnd,
                            points,
                            totalDistance,
                            walkingDistance,
                            placeEvents
                                .minByOrNull { it.dateStart }
                                !!
                                .let(placeEventModelMapper::map),
                            placeEvents
                                .maxByOrNull { it.dateStart }
                                !!
                                .let(placeEventModelMapper::map),
                            placeEvents.size - 2,
                            timelineItem.raw
                        )
                    }
                    is TimelineItemDto.DayActivity -> with(timelineItem) {
                        // The third argument looks at the whole input list, not only the items
                        // before this one, and is true only when it holds no Banner. An empty
                        // activities list gives an empty item list.
                        TimelineItemModel.DayActivity(
                            clientCapabilitiesInteractor.getName(),
                            clientCapabilitiesInteractor.isBoy(),
                            list.all { it !is TimelineItemDto.Banner },
                            activities.map {
                                TimelineItemModel.DayActivity.Item(it.value, it.activityType)
                            }
                        )
                    }
                    is TimelineItemDto.Banner -> TimelineItemModel.Banner(
                        clientCapabilitiesInteractor.getName(),
                        clientCapabilitiesInteractor.isBoy()
                    )
                }
            }
    }
}
