/*
 * Turns a route's raw fixes, stops and speed events into segments, and a no-geo gap into one
 * straight segment. For a route, buildAdvancedPoints walks the fixes in time order, tagging each
 * with the speed event active then and any stop it falls in. normalizeStops trims the list to run
 * from the first stop to the last and promotes activity changes to synthetic stops. createSegments
 * then cuts between consecutive stops, totalling distance and top speed and placing a centre with
 * findHalfwayPoint, and it depends on normalizeStops putting a stop first. Any exception on the
 * way is logged and replaced by one walking segment with the normal flag false.
 */
package unnamed

import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Maps feed routes and no-geo items into RouteModel.Data, splitting a route into segments between
 * stops.
 */
class RouteModelMapper(
    private val placeEventModelMapper: PlaceEventModelMapper
) {

    /**
     * A route fix paired with the speed event active at its time; isNoGeo marks fixes whose time
     * equals a no-geo gap's lost or found point.
     */
    sealed class AdvancedPoint(
        open val point: GeoPoint,
        private val isNoGeo: Boolean,
        open val speedEvent: FeedItemModel.Route.SpeedEvent
    ) {
        /**
         * A fix that lies outside every stop, or inside a stop whose tag already went to an
         * earlier fix.
         */
        data class RoutePoint(
            override val point: GeoPoint,
            private val isNoGeo: Boolean,
            override val speedEvent: FeedItemModel.Route.SpeedEvent
        ) : AdvancedPoint(point, isNoGeo, speedEvent)

        /**
         * A fix that starts or ends a segment; placeEvent is either a real stop matched in
         * buildAdvancedPoints or a synthetic one made by normalizeStops at an activity change.
         */
        data class StopPoint(
            override val point: GeoPoint,
            private val isNoGeo: Boolean,
            override val speedEvent: FeedItemModel.Route.SpeedEvent,
            val placeEvent: FeedItemModel.Route.PlaceEvent
        ) : AdvancedPoint(point, isNoGeo, speedEvent)
    }

    // Private methods

    /**
     * Creates a sorted array of stops and all geo points between,
     * determines their properties by stops surrounding them
     */
    private fun buildAdvancedPoints(route: FeedItemModel.Route): List<AdvancedPoint> {
        // These sorted copies are mutable because matched stops, speed events and no-geo points
        // are removed as they are used, so each one tags at most one fix.
        val stops = route.placeEvents.sortedWith(PlaceTimeComparator()).toMutableList()
        val speedEvents = route.speedEvents.sortedWith(SpeedEventPlaceComparator()).toMutableList()
        // Each no-geo gap contributes both its lost and its found point; only their times are
        // compared below.
        val noGeoEvents: MutableList<GeoPoint> = route.withoutGeoEvents.flatMap { listOf(it.lostPoint, it.foundPoint) }.sortedWith(PointTimeComparator()).toMutableList()

        // Points earlier than the first speed-event start inherit the earliest speed event. With
        // no speed events this stays null, the !! below throws, and map falls back to the default
        // path.
        var activeSpeedEvent: FeedItemModel.Route.SpeedEvent? = speedEvents.minByOrNull { it.startMoving.time }
        // Fixes are visited in time order, so a stop goes to the earliest fix inside its time
        // window and within 100 m, and later fixes no longer see it.
        return route.points.sortedWith(PointTimeOrderComparator()).map { geoPoint ->
            val stop = stops.firstOrNull { it.dateStart <= geoPoint.time && geoPoint.time <= it.dateEnd && it.location.isNear(geoPoint.location) }
            // True only when a still-unused lost or found point has exactly this fix's time; the
            // match is consumed, so a duplicate time marks only one fix.
            val isGeoPointNoGeo = noGeoEvents.firstOrNull { it.time == geoPoint.time }?.apply { noGeoEvents.remove(this) } != null
            // A speed event becomes active only at a fix whose time equals its startMoving
            // exactly; otherwise the previously active event carries over to this fix.
            val routeStartPoint = speedEvents.firstOrNull { it.startMoving.time == geoPoint.time }
            activeSpeedEvent = routeStartPoint?.apply { speedEvents.remove(this) } ?: activeSpeedEvent!!

            if (stop == null) {
                AdvancedPoint.RoutePoint(
                    geoPoint,
                    isGeoPointNoGeo,
                    activeSpeedEvent!!
                )
            } else {
                stops.remove(stop)
                AdvancedPoint.StopPoint(
                    geoPoint,
                    isGeoPointNoGeo,
                    activeSpeedEvent!!,
                    stop
                )
            }
        }.toList()
    }

    /**
     * Creates a segments between stops normalized from :buildAdvancedPoints
     * For diff start and end speeds uses max value to describe all segment
     */
    private suspend fun createSegments(advancedPoints: List<AdvancedPoint>): List<RouteModel.RouteSegment> {
        // find first stop
        var segmentStart: AdvancedPoint.StopPoint = advancedPoints.first() as AdvancedPoint.StopPoint
        // The cast on the first element relies on normalizeStops starting the list with a stop; if
        // it fails, map catches the exception and falls back.
        var segmentStartPlaceEvent: PlaceEventModel = placeEventModelMapper.mapPlaceEvent(segmentStart.placeEvent)
        // Running state for the open segment, seeded from the start stop's speed event and
        // reseeded from the end stop's after each segment is emitted.
        var segmentSpeedEvent = segmentStart.speedEvent
        var segmentDistance = segmentSpeedEvent.distance
        var segmentTopSpeed = segmentSpeedEvent.topSpeed
        var segmentTopSpeedPoint = segmentSpeedEvent.topSpeedPoint
        var segmentPoints = mutableListOf(segmentStart.point)
        val result = mutableListOf<RouteModel.RouteSegment>()
        (1..advancedPoints.lastIndex).forEach { index ->
            when (val point = advancedPoints[index]) {
                is AdvancedPoint.RoutePoint -> {
                    segmentPoints.add(point.point)
                    // A speed event's distance and top speed are added only when a fix carries a
                    // different event than the last one seen, so a run of fixes sharing one event
                    // counts it once; events of 120 m and 300 m in one segment give 420 m.
                    if (segmentSpeedEvent != point.speedEvent) {
                        segmentDistance += point.speedEvent.distance
                        // The point is updated before max, so it changes only on a strictly higher
                        // speed: 40 then 55 takes the 55 event's point, while 55 then 55 keeps the
                        // first.
                        if (point.speedEvent.topSpeed > segmentTopSpeed) segmentTopSpeedPoint = point.speedEvent.topSpeedPoint
                        segmentTopSpeed = max(segmentTopSpeed, point.speedEvent.topSpeed)
                        segmentSpeedEvent = point.speedEvent
                    }
                }
                is AdvancedPoint.StopPoint -> {
                    val segmentEnd: AdvancedPoint.StopPoint = point
                    val segmentEndPlaceEvent = placeEventModelMapper.mapPlaceEvent(segmentEnd.placeEvent)

                    // The end stop's fix closes this segment and, after the reset below, also
                    // opens the next one, so consecutive segments share it.
                    segmentPoints.add(segmentEnd.point)

                    // The type comes from the last speed event met in the segment (the start
                    // stop's if no route point changed it), not from the end stop's event; any
                    // activity other than these two strings maps to NO_GEO.
                    val segmentType = when (segmentSpeedEvent.activity) {
                        "VEHICLE" -> RouteModel.SegmentType.IN_VEHICLE
                        "FOOT" -> RouteModel.SegmentType.WALKING
                        else -> RouteModel.SegmentType.NO_GEO
                    }
                    // top speed is only attached to vehicle segments
                    val topSpeedPoint =
                        if (segmentType == RouteModel.SegmentType.IN_VEHICLE) segmentTopSpeedPoint else null

                    // findHalfwayPoint needs at least two points, and segmentPoints always holds
                    // at least the start and end fixes here.
                    result.add(
                        RouteModel.RouteSegment(
                            startPlace = segmentStartPlaceEvent,
                            finishPlace = segmentEndPlaceEvent,
                            locations = segmentPoints.map { it.location },
                            center = findHalfwayPoint(segmentPoints),
                            segmentDistance,
                            topSpeedPoint?.let {
                                // The speed is the maximum over the segment's events, and
                                // location and time come from that event's topSpeedPoint.
                                RouteModel.RouteSegment.TopSpeed(segmentTopSpeed, it.location, it.time)
                            },
                            segmentType
                        )
                    )

                    // The end stop becomes the next segment's start, reseeding every running value
                    // from its own speed event.
                    segmentStart = segmentEnd
                    segmentStartPlaceEvent = segmentEndPlaceEvent
                    segmentPoints = mutableListOf(segmentStart.point)
                    segmentSpeedEvent = segmentStart.speedEvent
                    segmentDistance = segmentSpeedEvent.distance
                    segmentTopSpeed = segmentSpeedEvent.topSpeed
                    segmentTopSpeedPoint = segmentSpeedEvent.topSpeedPoint
                }
            }

            if (index == advancedPoints.lastIndex) return result
        }
        return result
    }

    /**
     * Finds the point halfway along the locations by distance,
     * interpolating on the great circle inside the section that contains it
     */
    private fun findHalfwayPoint(locations: List<GeoPoint>): GeoPoint {
        // The target is half the route length; totalDistance truncates to whole metres before the
        // halving. At least two locations are needed, otherwise locations[1] is out of range.
        val totalDistance = totalDistance(locations) / 2f
        var traverseDistance = 0f
        var sectionIndex = 0
        var sectionDistance = 0f
        // Walks the sections until the cumulative length reaches the target, leaving sectionIndex
        // at that section's end point; sections of 30, 50 and 20 m give a target of 50, and the
        // walk stops in the second section with traverseDistance 80.
        while (true) {
            val prevIndex = sectionIndex
            sectionIndex += 1

            sectionDistance =
                GeoCalculator.distance(locations[prevIndex].location, locations[sectionIndex].location).meters
            traverseDistance += sectionDistance
            if (traverseDistance >= totalDistance) break
        }
        val distanceLeft = traverseDistance - totalDistance
        // The fraction of the found section at which the target lies: (50 - 30) / 50 = 0.4 in the
        // example above.
        val sectionRate = (sectionDistance - distanceLeft) / sectionDistance
        // degrees to radians
        val lat1 = locations[sectionIndex - 1].latitude * 0.017453292519943295
        val lng1 = locations[sectionIndex - 1].longitude * 0.017453292519943295
        val lat2 = locations[sectionIndex].latitude * 0.017453292519943295
        val lng2 = locations[sectionIndex].longitude * 0.017453292519943295

        // angular distance of the section
        val haversine = sin((lat2 - lat1) / 2).pow(2) +
                cos(lat1) * cos(lat2) * sin((lng2 - lng1) / 2).pow(2)
        // Great-circle angle in radians between the section's two ends, from the haversine
        // formula.
        val angle = 2 * atan2(sqrt(haversine), sqrt(1 - haversine))
        // A zero-length section (which also happens when every point coincides and the target is
        // 0) returns its end point, so the NaN rate from 0/0 and a division by sin(0) are never
        // used.
        if (sectionDistance == 0f || angle == 0.0) return GeoPoint(locations[sectionIndex].latitude, locations[sectionIndex].longitude)

        // Spherical linear interpolation weights the two ends' unit vectors so the result lies
        // sectionRate of the way along the arc: rate 0 gives the start and rate 1 the end.
        val startWeight = sin((1 - sectionRate) * angle) / sin(angle)
        val endWeight = sin(sectionRate * angle) / sin(angle)
        // The two ends are blended as Cartesian points on the unit sphere, and the sum is
        // converted back to latitude and longitude below.
        val x = cos(lat1) * startWeight * cos(lng1) + cos(lat2) * endWeight * cos(lng2)
        val y = cos(lat1) * startWeight * sin(lng1) + cos(lat2) * endWeight * sin(lng2)
        val z = startWeight * sin(lat1) + endWeight * sin(lat2)
        val latV = atan2(z, sqrt(x * x + y * y))
        val lngV = atan2(y, x)

        // radians to degrees
        return GeoPoint(latV * 57.29577951308232, lngV * 57.29577951308232)
    }

    /**
     * Keeps the points from the first to the last stop
     * and turns a route point where the activity changes into a stop
     */
    private fun normalizeStops(advancedPoints: List<AdvancedPoint>): List<AdvancedPoint> {
        // With no stop at all, firstStopIndex is -1 and subList throws, which map turns into the
        // default path.
        val firstStopIndex: Int = advancedPoints.indexOfFirst { it is AdvancedPoint.StopPoint }
        // Plus one because subList's end is exclusive, so the last stop stays in range; fixes
        // before the first stop and after the last are dropped.
        val lastStopIndex: Int = advancedPoints.indexOfLast { it is AdvancedPoint.StopPoint } + 1
        // Starts from the first stop's speed event. A RoutePoint whose activity differs from the
        // current one becomes a synthetic stop at its own time and place and makes its event
        // current, so segments break at each activity change: FOOT, FOOT, VEHICLE turns the
        // VEHICLE fix into a stop.
        var activeSpeedEvent = advancedPoints.subList(firstStopIndex, lastStopIndex).first().speedEvent

        // remap advance points in range
        return advancedPoints.subList(firstStopIndex, lastStopIndex).map {
            when (it) {
                is AdvancedPoint.RoutePoint ->
                    if (it.speedEvent.activity != activeSpeedEvent.activity) {
                        activeSpeedEvent = it.speedEvent
                        AdvancedPoint.StopPoint(
                            it.point,
                            false,
                            it.speedEvent,
                            FeedItemModel.Route.PlaceEvent(it.point.time, it.point.time, it.point.location, null)
                        )
                    } else {
                        it
                    }

                is AdvancedPoint.StopPoint -> {
                    // A real stop resets the current activity, so a change right after a stop is
                    // compared against that stop's event.
                    activeSpeedEvent = it.speedEvent
                    it
                }
            }
        }
    }

    /**
     * Sums the GeoCalculator distances between consecutive points and truncates to whole metres;
     * fewer than two points give 0. For example, 12.7 m + 3.6 m = 16.3, which is returned as 16.
     */
    private fun totalDistance(locations: List<GeoPoint>) =
        locations.iterator().run {
            var prev: GeoPoint? = null
            (if (hasNext()) {
                val first = next()
                prev = first
                buildList {
                    while (hasNext()) {
                        val next = next()
                        add(GeoCalculator.distance(prev!!.location, next.location).meters)
                        prev = next
                    }
                }
            } else {
                emptyList()
            }).sum().toInt()
        }

    // Public methods

    suspend fun map(noGeo: FeedItemModel.NoGeo): RouteModel.Data {
        // Builds one straight NO_GEO segment from the lost fix to the found fix, with distance,
        // event count and rating zeroed or disabled. The centre is a plain average of the
        // coordinates, so latitudes 10 and 20 give 15.
        return RouteModel.Data(
            id = noGeo.id,
            dateStart = noGeo.lostGeo.point.time,
            dateEnd = noGeo.foundGeo.point.time,
            isCanRate = false,
            totalDistance = 0f,
            eventsCount = 0,
            isNormal = true,
            segments = listOf(
                RouteModel.RouteSegment(
                    startPlace = placeEventModelMapper.mapGeoPoint(noGeo.lostGeo),
                    finishPlace = placeEventModelMapper.mapGeoPoint(noGeo.foundGeo),
                    locations = listOf(noGeo.lostGeo.point.location, noGeo.foundGeo.point.location),
                    center = GeoPoint(
                        (noGeo.lostGeo.point.latitude + noGeo.foundGeo.point.latitude) / 2,
                        (noGeo.lostGeo.point.longitude + noGeo.foundGeo.point.longitude) / 2
                    ),
                    distance = 0,
                    topSpeed = null,
                    type = RouteModel.SegmentType.NO_GEO
                )
            )
        )
    }

    /**
     * Falls back to createDefaultPaths when any step throws: there are no speed events or no
     * stops, the first element is not a stop, or fewer than two normalized points remain.
     */
    suspend fun map(route: FeedItemModel.Route): RouteModel.Data {
        val (haveGeo, paths) = try {
            val advancedPoints = buildAdvancedPoints(route)
            val normalizedAdvancedPoints = normalizeStops(advancedPoints)
            if (normalizedAdvancedPoints.size <= 1) throw Exception("Bad route")
            val segments = createSegments(normalizedAdvancedPoints)
            true to segments
        } catch (ex: Exception) {
            Logger.tag("RouteModelMapper").e(ex)
            createDefaultPaths(route)
        }
        // The arguments follow the order of the named call in map(noGeo). Rating is allowed only
        // for unrated routes, eventsCount is one less than the number of place events (3 give 2),
        // and haveGeo fills isNormal, which is false only after the fallback.
        return RouteModel.Data(
            route.id,
            route.dateStart,
            route.dateEnd,
            !route.isRated,
            route.totalDistance,
            route.placeEvents.size - 1,
            haveGeo,
            paths
        )
    }

    /**
     * Builds a single WALKING segment over all raw fixes, from the place event with the earliest
     * dateStart to the one with the latest. placeEvents and points must be non-empty, since minBy,
     * maxBy and first throw otherwise, and because this runs inside map's catch, such an exception
     * propagates out of map.
     */
    private suspend fun createDefaultPaths(route: FeedItemModel.Route): Pair<Boolean, List<RouteModel.RouteSegment>> {
        return false to listOf(
            RouteModel.RouteSegment(
                startPlace = placeEventModelMapper.mapPlaceEvent(route.placeEvents.minBy { it.dateStart }),
                finishPlace = placeEventModelMapper.mapPlaceEvent(route.placeEvents.maxBy { it.dateStart }),
                locations = route.points.map { it.location },
                center = if (route.points.size > 1) findHalfwayPoint(route.points) else route.points.first(),
                distance = totalDistance(route.points),
                null,
                RouteModel.SegmentType.WALKING
            )
        )
    }

    companion object
}

/** A route point's fix time (the feed keeps it as the point's timestamp). */
internal val GeoPoint.time: Date get() = Date(timestamp)

/**
 * A stop's point and a route point are the same place when they lie within 100 m of each other
 * (a guess: the backend stand-in finds stops in cells of about 100 m).
 */
private fun GeoPoint.isNear(other: GeoPoint): Boolean = GeoCalculator.distance(this, other).meters <= 100f
