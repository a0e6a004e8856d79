/*
 * Converts one page of a remote timeline response into a list of TimelineItemDto values, with one
 * value per entry in result.data, in the same order. Each entry's content type picks the DTO
 * subtype: banner, day-activity summary, interval without geodata, known or unknown place, or
 * route. Every item gets the same paging bounds. Its from comes from the caller's to argument, its
 * to comes from the response's next page, and its order is shifted by offset. Gson is used only to
 * keep serialized copies of no-geo and route contents next to the mapped fields.
 */
package org.nordatra.routes.data.mapper

import com.google.gson.Gson

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.common.PlacePinType
import org.nordatra.routes.common.Point
import org.nordatra.routes.common.SafeZone
import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.source.remote.model.TimelineResponse

/**
 * Holds no state besides the injected Gson, so one instance can map any number of pages; the Gson
 * configuration decides the field names written into the kept JSON strings.
 */
internal class TimelineItemDtoMapper(private val gson: Gson) {
    /**
     * Returns an empty list when result.data is empty. Example: with offset 20 and to 1000, an
     * entry with order 3 on a page whose nextPage.to is 500 yields order 23, from 1000 and to 500;
     * when nextPage is null, every item's to is null.
     */
    fun map(
        timelineResponse: TimelineResponse,
        to: Long?,
        offset: Int
    ): List<TimelineItemDto> = timelineResponse.result.data.map {
        // The when is used as an expression without an else branch, so it must cover every Content
        // subtype; adding a subtype stops this from compiling until a branch for it is added here.
        when (it.content) {
            // BannerContent is matched by equality rather than by is, since it is a single object
            // with no data; the banner therefore carries only its order and the paging bounds.
            TimelineResponse.Content.BannerContent -> {
                TimelineItemDto.Banner(
                    order = it.order + offset,
                    from = to,
                    to = timelineResponse.result.nextPage?.to
                )
            }
            is TimelineResponse.Content.ContextContent -> {
                // The activities list always holds exactly four items in this fixed order, each
                // pairing a raw value from the context content with its DayActivityType;
                // reordering or dropping an item changes the list every reader of this DTO
                // receives.
                TimelineItemDto.DayActivity(
                    order = it.order + offset,
                    from = to,
                    to = timelineResponse.result.nextPage?.to,
                    activities = listOf(
                        TimelineItemDto.DayActivity.Item(
                            value = it.content.placeCount,
                            type = DayActivityType.PLACE_COUNT
                        ),
                        TimelineItemDto.DayActivity.Item(
                            value = it.content.totalDistance,
                            type = DayActivityType.TOTAL_DISTANCE
                        ),
                        TimelineItemDto.DayActivity.Item(
                            value = it.content.walkingDistance,
                            type = DayActivityType.WALKING_DISTANCE
                        ),
                        TimelineItemDto.DayActivity.Item(
                            value = it.content.maxVelocity,
                            type = DayActivityType.MAX_VELOCITY
                        )
                    )
                )
            }
            is TimelineResponse.Content.NoGeoIntervalContent -> {
                // Start pairs tsStart with the position where geodata was lost, and end pairs
                // tsEnd with where it was found again. Each side's safe zone is mapped only when
                // present and is null otherwise. The whole content is also serialized to JSON, so
                // fields not copied here stay available.
                TimelineItemDto.NoGeo(
                    order = it.order + offset,
                    from = to,
                    to = timelineResponse.result.nextPage?.to,
                    timelineId = it.content.id,
                    start = TimelineItemDto.NoGeo.Geo(
                        point = Point(
                            time = it.content.tsStart,
                            lat = it.content.lostGeo.point.lat,
                            lon = it.content.lostGeo.point.lon
                        ),
                        safeZone = with(it.content.lostGeo) {
                            // Same SafeZone mapping as the other four copies in this method, with
                            // the icon category translated through PlacePinType.map; a change to
                            // the zone shape has to be made in each copy.
                            this.safeZone?.let { zone ->
                                SafeZone(
                                    id = zone.id,
                                    name = zone.name,
                                    radius = zone.radius,
                                    pinType = PlacePinType.map(type = zone.iconCategory),
                                    nameCategory = zone.nameCategory
                                )
                            }
                        }
                    ),
                    end = TimelineItemDto
                        .NoGeo
                        .Geo(
                            point = Point(
                                time = it.content.tsEnd,
                                lat = it.content.foundGeo.point.lat,
                                lon = it.content.foundGeo.point.lon
                            ),
                            safeZone = with(it.content.foundGeo) {
                                // Mirror of the start-side mapping, applied to the found position
                                // instead of the lost one.
                                safeZone?.let { zone ->
                                    SafeZone(
                                        id = zone.id,
                                        name = zone.name,
                                        radius = zone.radius,
                                        pinType = PlacePinType.map(type = zone.iconCategory),
                                        nameCategory = zone.nameCategory
                                    )
                                }
                            }
                        ),
                    originContentJson = gson.toJson(it.content)
                )
            }
            is TimelineResponse.Content.PlaceContent -> {
                // The presence of a safe zone alone decides the subtype; both subtypes keep the
                // same times and centre point.
                if (it.content.safeZone == null) {
                    TimelineItemDto.UnknownPlace(
                        order = it.order + offset,
                        from = to,
                        to = timelineResponse.result.nextPage?.to,
                        tsStart = it.content.tsStart,
                        tsEnd = it.content.tsEnd,
                        center = MapLocation(
                            lat = it.content.point.lat,
                            lon = it.content.point.lon
                        )
                    )
                } else {
                    // The safe zone fields are read without null checks because Kotlin smart-casts
                    // safeZone to non-null after the check above.
                    TimelineItemDto.KnownPlace(
                        order = it.order + offset,
                        from = to,
                        to = timelineResponse.result.nextPage?.to,
                        tsStart = it.content.tsStart,
                        tsEnd = it.content.tsEnd,
                        center = MapLocation(
                            lat = it.content.point.lat,
                            lon = it.content.point.lon
                        ),
                        safeZone = SafeZone(
                            id = it.content.safeZone.id,
                            name = it.content.safeZone.name,
                            radius = it.content.safeZone.radius,
                            pinType = PlacePinType.map(type = it.content.safeZone.iconCategory),
                            nameCategory = it.content.safeZone.nameCategory
                        )
                    )
                }
            }
            is TimelineResponse.Content.RouteContent -> {
                // Route points and the three event lists are each mapped element by element, so
                // empty lists stay empty. Place events may lack a safe zone. Speed events take
                // their start and end points from the moving event's start and end positions.
                TimelineItemDto.Route(
                    order = it.order + offset,
                    from = to,
                    to = timelineResponse.result.nextPage?.to,
                    id = it.content.id,
                    start = it.content.tsStart,
                    end = it.content.tsEnd,
                    points = it.content.points.map { point ->
                        Point(
                            time = point.ts,
                            lat = point.lat,
                            lon = point.lon
                        )
                    },
                    totalDistance = it.content.context.totalDistance,
                    walkingDistance = it.content.context.walkingDistance,
                    maxVelocity = it.content.context.maxVelocity,
                    placeEvents = it.content.context.events.placeEvents.map { event ->
                        TimelineItemDto.Route.PlaceEvent(
                            start = event.tsStart,
                            end = event.tsEnd,
                            location = MapLocation(
                                lat = event.point.lat,
                                lon = event.point.lon
                            ),
                            safeZone = event.safeZone?.let { zone ->
                                SafeZone(
                                    id = zone.id,
                                    name = zone.name,
                                    radius = zone.radius,
                                    pinType = PlacePinType.map(type = zone.iconCategory),
                                    nameCategory = zone.nameCategory
                                )
                            }
                        )
                    },
                    speedEvents = it.content.context.events.speedEvents.map { event ->
                        TimelineItemDto.Route.SpeedEvent(
                            distance = event.distance,
                            maxVelocity = event.topSpeed,
                            steps = event.steps,
                            averageVelocity = event.averageSpeed,
                            startEventPoint = Point(
                                time = event.movingEvent.startMoving.ts,
                                lat = event.movingEvent.startMoving.lat,
                                lon = event.movingEvent.startMoving.lon
                            ),
                            endEventPoint = Point(
                                time = event.movingEvent.endMoving.ts,
                                lat = event.movingEvent.endMoving.lat,
                                lon = event.movingEvent.endMoving.lon
                            )
                        )
                    },
                    withoutGeoEvents = it.content.context.events.withoutGeoEvents.map { event ->
                        TimelineItemDto.Route.WithoutGeoEvent(
                            start = Point(
                                time = event.tsStart,
                                lat = event.lostGeo.point.lat,
                                lon = event.lostGeo.point.lon
                            ),
                            end = Point(
                                time = event.tsEnd,
                                lat = event.foundGeo.point.lat,
                                lon = event.foundGeo.point.lon
                            )
                        )
                    },
                    // raw content JSON kept without the (potentially large) point list
                    originTimelineItemContentWithoutPointsJson = gson
                        .toJsonTree(it.content)
                        .asJsonObject
                        .apply {
                            // Removes only the top-level member whose serialized name is points.
                            // If Gson writes that field under another name, nothing is removed and
                            // the full list stays in the string. Lists nested inside the events
                            // are left untouched.
                            remove("points")
                        }
                        .toString()
                )
            }
        }
    }
}
