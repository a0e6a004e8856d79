/*
 * Converts location data from three inputs (stored entity relations, protobuf realtime messages
 * and REST responses) into LocationModel, and converts a model back into entities for storage.
 * Every model carries a route of LocationPoints. mapRelation and parseRealtimeCoord return null
 * when that route would be empty, while mergeResponses falls back to a single point from the
 * producer's current coordinate. The injected TimeSource2 supplies the server date used as
 * responseDate and as the fallback for timestamps that fail to parse.
 */
package unnamed

import app.location.CoordinateEntity
import app.location.LocationEntity
import geoproto.Activity
import geoproto.RealtimeCoord
import unnamed.CoordinatesResult.CoordinatesResponse
import unnamed.RoutesResult.RoutesResponse
import unnamed.RoutesResult.RoutesResponse.ProducerRoute.RoutePoint
import java.util.Date

class LocationDataMapper(private val trueDateProvider: TimeSource2) {

    companion object {
        // Rounds a coordinate to 5 decimal places
        private fun roundCoordinate(coord: Double): Double {
            // The loop builds a factor of 100000; for example, 55.7558261 becomes 5575582.61, rint
            // gives 5575583.0, and dividing gives 55.75583. Math.rint rounds exact halves to the
            // even integer.
            val decimalPlaces = 5
            var factor = 1.0
            for (i in 0 until decimalPlaces) {
                factor *= 10.0
            }
            return Math.rint(coord * factor) / factor
        }
    }

    /**
     * Any enum constant not listed, whatever its source, maps to UNKNOWN.
     */
    private fun mapActivity(activity: Activity) = when (activity) {
        Activity.IN_VEHICLE -> ActivityType.IN_VEHICLE
        Activity.ON_BICYCLE -> ActivityType.ON_BICYCLE
        Activity.ON_FOOT -> ActivityType.ON_FOOT
        Activity.STILL -> ActivityType.STILL
        Activity.TILTING -> ActivityType.TILTING
        Activity.WALKING -> ActivityType.WALKING
        Activity.RUNNING -> ActivityType.RUNNING
        else -> ActivityType.UNKNOWN
    }


    /**
     * Spaces become 'T' before parsing, so a date and time separated by a space reach DateParser
     * with a T separator. Only NumberFormatException is caught; other exceptions propagate.
     */
    private fun parseDate(s: String): Date {
        return try {
            DateParser.parse(s.replace(' ', 'T'))
        } catch (e: NumberFormatException) {
            Logger2.tag("LocationDataMapper").log("Wrong date $s")
            trueDateProvider.getServerDate()
        }
    }

    /**
     * Names must match exactly and case-sensitively; "walking" or an empty string yields UNKNOWN.
     */
    private fun activityFromName(s: String) = when (s) {
        "IN_VEHICLE" -> ActivityType.IN_VEHICLE
        "ON_BICYCLE" -> ActivityType.ON_BICYCLE
        "ON_FOOT" -> ActivityType.ON_FOOT
        "STILL" -> ActivityType.STILL
        "TILTING" -> ActivityType.TILTING
        "WALKING" -> ActivityType.WALKING
        "RUNNING" -> ActivityType.RUNNING
        else -> ActivityType.UNKNOWN
    }

    fun toLocationPoint(coordinateEntity: CoordinateEntity) = LocationPoint(
        dateValue = coordinateEntity.dateValue,
        latitudeValue = coordinateEntity.latitudeValue,
        longitudeValue = coordinateEntity.longitudeValue,
        sourceValue = coordinateEntity.sourceValue
    )

    fun mapRelation(locationRelation: LocationRelation): LocationModel? {
        // Points are ordered oldest first by date; the sort is stable, so equal dates keep their
        // stored order.
        val route = locationRelation.coordinates
            .map(::toLocationPoint)
            .sortedWith(LocationDateComparator())
        if (route.isEmpty()) return null
        val location = locationRelation.location
        return LocationModel(
            producerId = location.producerIdValue,
            responseDate = location.responseDateValue,
            accuracy = location.accuracyValue,
            altitude = location.altitudeValue,
            speed = location.speedValue,
            battery = location.batteryValue,
            stepsTotal = location.stepsTotalValue,
            stepsDay = location.stepsDayValue,
            millisecondsToNextCoordinate = location.millisecondsToNextCoordinateValue,
            course = location.course,
            activity = location.activityValue,
            wifi = if (location.wifiNameValue != null && location.wifiMacValue != null && location.wifiSignalStrengthValue != null) {
                // Reached only when all three wifi columns are non-null, so the assertions hold;
                // if any one column is missing, wifi is dropped entirely.
                WifiInfo(
                    location.wifiNameValue!!,
                    location.wifiMacValue!!,
                    location.wifiSignalStrengthValue!!
                )
            } else {
                null
            },
            route = route
        )
    }

    fun parseRealtimeCoord(bytes: ByteArray): LocationModel? {
        val coord = RealtimeCoord.parseFrom(bytes)
        // Only points at exactly (0, 0) are dropped; a point with just one zero coordinate is
        // kept.
        val locations = coord.coord.locationsList.filterNot { it.latitude == 0.0 && it.longitude == 0.0 }

        // Each point takes the message-level ts, so all points in one message share the same date.
        val route = locations.map {
            LocationPoint(
                dateValue = parseDate(coord.coord.ts),
                latitudeValue = roundCoordinate(it.latitude),
                longitudeValue = roundCoordinate(it.longitude),
                sourceValue = LocationSource.SOCKET
            )
        }

        // Returns null when the message had no locations or all of them were (0, 0).
        if (route.isEmpty()) return null

        // This reads the filtered list, so the last entry matches the last route point. The
        // list is non-empty here because the route is non-empty.
        val lastLocation = locations.last()

        // responseDate is the server date at parse time, not ts. Accuracy is truncated to Int, and
        // the single steps field fills both stepsTotal and stepsDay.
        return LocationModel(
            producerId = coord.producerExternalKey,
            responseDate = trueDateProvider.getServerDate(),
            accuracy = lastLocation.accuracy.toInt(),
            altitude = lastLocation.altitude,
            speed = lastLocation.speed,
            battery = coord.coord.batteryLevel,
            stepsTotal = coord.coord.steps,
            stepsDay = coord.coord.steps,
            millisecondsToNextCoordinate = coord.millisecondsToNextCoord,
            course = lastLocation.cource,
            activity = mapActivity(coord.coord.activityType),
            wifi = coord.coord.wifiList.firstOrNull()?.let { WifiInfo(it.name, it.mac, it.signalStrength) },
            route = route
        )
    }

    fun mergeResponses(
        coordinatesResponse: List<CoordinatesResponse>,
        routesResponse: List<RoutesResponse>,
        stepsResponse: List<StepsResponse.Room>
    ): List<LocationModel> {
        // Coordinates stay a list, so a producer listed twice yields two models. Routes and steps
        // go through toMap, where a later duplicate producerId overwrites an earlier one.
        val coordinatesPairs = coordinatesResponse
            .flatMap { it.producers }
            .map { it.producerId to it.coordinate }
        val routes = routesResponse
            .flatMap { it.producers }
            .map { d -> d.producerId to d.points }
            .toMap()
        val steps = stepsResponse
            .flatMap { it.producers }
            .map { it.producerId to it.steps }
            .toMap()

        return coordinatesPairs
            .map { (producerId, coord) ->
                val route = routes[producerId]
                    ?.sortedWith(RoutePointTimeComparator())
                    ?.map { LocationPoint(Date(it.time * 1000L), it.latitude, it.longitude, LocationSource.REST) }
                    ?: emptyList()
                // stepsTotal comes from the coordinate, while stepsDay comes from the steps
                // response and defaults to 0 for a producer absent there.
                // millisecondsToNextCoordinate is always 0 for REST data.
                LocationModel(
                    producerId = producerId,
                    responseDate = trueDateProvider.getServerDate(),
                    accuracy = coord.accuracy,
                    altitude = coord.altitude,
                    speed = coord.speed,
                    battery = coord.battery,
                    stepsTotal = coord.steps,
                    stepsDay = steps[producerId] ?: 0L,
                    millisecondsToNextCoordinate = 0L,
                    course = coord.course,
                    activity = activityFromName(coord.activity),
                    wifi = coord.wifi?.let { WifiInfo(it.name, it.mac, it.signalStrength) },
                    route = if (route.isEmpty()) {
                        // With no route for this producer, the current coordinate becomes a
                        // one-point route, so REST models never have an empty route.
                        listOf(
                            LocationPoint(
                                Date(coord.timestamp * 1000L),
                                coord.latitude,
                                coord.longitude,
                                LocationSource.REST
                            )
                        )
                    } else {
                        route
                    }
                )
            }
    }

    /**
     * Mirrors mapRelation. Wifi is split into three nullable columns, which mapRelation rejoins
     * only when all three are present, and every coordinate row is tagged with the model's
     * producerId.
     */
    fun toEntity(location: LocationModel): LocationRelation {
        val locationEntity = LocationEntity(
            producerIdValue = location.producerId,
            responseDateValue = location.responseDate,
            accuracyValue = location.accuracy,
            speedValue = location.speed,
            stepsTotalValue = location.stepsTotal,
            stepsDayValue = location.stepsDay,
            batteryValue = location.battery,
            millisecondsToNextCoordinateValue = location.millisecondsToNextCoordinate,
            altitudeValue = location.altitude,
            course = location.course,
            activityValue = location.activity,
            wifiNameValue = location.wifi?.name,
            wifiMacValue = location.wifi?.mac,
            wifiSignalStrengthValue = location.wifi?.signalStrength
        )
        return LocationRelation(
            location = locationEntity,
            coordinates = location.route.map { CoordinateEntity(0L, producerIdValue = location.producerId, dateValue = it.dateValue, latitudeValue = it.latitudeValue, longitudeValue = it.longitudeValue, sourceValue = it.sourceValue) }
        )
    }

    /**
     * compareValues places a null date before any non-null one.
     */
    class LocationDateComparator : Comparator<LocationPoint> {
        override fun compare(o1: LocationPoint, o2: LocationPoint): Int {
            return compareValues(o1.dateValue, o2.dateValue)
        }
    }

    class RoutePointTimeComparator : Comparator<RoutePoint> {
        override fun compare(o1: RoutePoint, o2: RoutePoint): Int {
            return compareValues(o1.time, o2.time)
        }
    }
}
