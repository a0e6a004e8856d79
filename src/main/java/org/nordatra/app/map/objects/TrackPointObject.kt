package org.nordatra.app.map.objects

import org.nordatra.maps.common.model.MapLocation

/** A point of a drawn history track. */
data class TrackPointObject(val location: MapLocation)
