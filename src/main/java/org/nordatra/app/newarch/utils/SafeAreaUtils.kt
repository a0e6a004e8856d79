package org.nordatra.app.newarch.utils

import android.location.Location
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.family.parent.trash.LocationData

/** Whether the location lies within the area's circle (its radius in metres). */
fun SafeAreaModel.isInArea(location: LocationData): Boolean {
    val distance = FloatArray(1)
    Location.distanceBetween(latitude, longitude, location.la, location.lo, distance)
    return distance[0] <= radius
}
