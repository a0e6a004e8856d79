/*
 * Holds one child's location state for the map, including the current point, track, raw
 * coordinates, colors, pin, optional time balloon, accuracy and realtime and change flags.
 */
package org.nordatra.app.activityes.parent.map

import java.util.Date
import org.nordatra.app.map.objects.MapPin
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.domain.model.LocationsModel
import org.nordatra.maps.common.model.MapLocation

/**
 * Because this is a data class, two instances are equal only when every field matches, so a change
 * in any flag, list or date makes them unequal.
 */
data class ChildLocations(
    val location: MapLocation,
    val track: List<MapLocation>,
    val rawLocation: List<LocationsModel.Coordinate>,
    val trackColor: Int,
    val trackBackgroundColor: Int,
    val mapPin: MapPin,
    val timeBalloonInfo: MapPin?,
    val accuracy: Float,
    val accuracyColor: Int,
    val millisecondsToNextCoord: Long,
    val isRealTime: Boolean,
    val isFirstLocation: Boolean,
    val isLocationChanged: Boolean,
    val childStateModel: ChildStateModel,
    val isActual: Boolean,
    val isRealTimeChanged: Boolean,
    val date: Date,
    val index: Int,
    val isNeedRefreshPin: Boolean,
    val isRealtimeAnimation: Boolean,
    val responseDate: Date,
    val source: Source,
)
