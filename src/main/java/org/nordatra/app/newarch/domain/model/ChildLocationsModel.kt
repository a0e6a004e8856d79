/*
 * A closed set of updates about a child: real-time tracking switched on, switched off, or a batch
 * of locations wrapped in Geo.
 */
package org.nordatra.app.newarch.domain.model

import org.nordatra.geo.consumer.domain.model.LocationsModel

sealed class ChildLocationsModel {
    object RealTimeOn : ChildLocationsModel() {
        override fun toString() = "RealTimeOn"
    }

    object RealTimeOff : ChildLocationsModel() {
        override fun toString() = "RealTimeOff"
    }

    data class Geo(
        val locationsModel: LocationsModel
    ) : ChildLocationsModel()
}
