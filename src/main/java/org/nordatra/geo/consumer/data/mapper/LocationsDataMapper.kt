package org.nordatra.geo.consumer.data.mapper

import geoproto.RealtimeCoord
import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.data.model.LocationsData
import org.nordatra.geo.consumer.data.source.local.entity.CoordinateEntity
import org.nordatra.geo.consumer.data.source.local.entity.LocationsEntity
import org.nordatra.geo.consumer.data.source.local.relation.LocationsWithCoordinates

/**
 * A SET_COORDINATES frame's points (all at the batch's time, realtime, from the socket) and the
 * stored form of a supplier's locations, both ways.
 */
internal object LocationsDataMapper {

    fun map(supplierId: String, bytes: ByteArray): LocationsData {
        val realtimeCoord = RealtimeCoord.parseFrom(bytes)
        val date = Date(TimeUnit.SECONDS.toMillis(realtimeCoord.coord.ts))
        return LocationsData(
            supplierId,
            Date(),
            Source.OUTER,
            realtimeCoord.coord.locationsList.map {
                LocationsData.Coordinate(date, it.latitude, it.longitude, it.accuracy, it.speed, true, realtimeCoord.millisecondsToNextCoord)
            }
        )
    }

    fun map(locationsData: LocationsData): LocationsWithCoordinates = with(locationsData) {
        LocationsWithCoordinates(
            LocationsEntity(supplierId, responseDate, source),
            coordinates.map {
                CoordinateEntity(0, supplierId, it.date, it.latitude, it.longitude, it.accuracy, it.speed, it.isRealtime, it.millisecondsToNextCoord)
            }
        )
    }

    fun map(locationsWithCoordinates: LocationsWithCoordinates): LocationsData = with(locationsWithCoordinates) {
        LocationsData(
            locations.supplierId,
            locations.responseDate,
            locations.source,
            coordinates.map {
                LocationsData.Coordinate(it.date, it.latitude, it.longitude, it.accuracy, it.speed, it.isRealtime, it.millisecondsToNextCoord)
            }
        )
    }
}
