/*
 * Converts locations between the data and domain forms one field at a time, and builds a new
 * coordinate list of the same length and order in each direction.
 */
package org.nordatra.geo.consumer.domain.mapper

import org.nordatra.geo.consumer.data.model.LocationsData
import org.nordatra.geo.consumer.domain.model.LocationsModel

public object LocationsModelMapper {

    public fun map(locationsData: LocationsData): LocationsModel {
        return LocationsModel(
            locationsData.supplierId,
            locationsData.responseDate,
            locationsData.source,
            locationsData.coordinates.map {
                // The coordinate fields are passed by position, so this order must match the
                // Coordinate constructor, and any new field has to be added to both map functions.
                LocationsModel.Coordinate(it.date, it.latitude, it.longitude, it.accuracy, it.speed, it.isRealtime, it.millisecondsToNextCoord)
            }
        )
    }

    public fun map(locationsModel: LocationsModel): LocationsData {
        return LocationsData(
            locationsModel.supplierId,
            locationsModel.responseDate,
            locationsModel.source,
            locationsModel.coordinates.map {
                LocationsData.Coordinate(it.date, it.latitude, it.longitude, it.accuracy, it.speed, it.isRealtime, it.millisecondsToNextCoord)
            }
        )
    }
}
