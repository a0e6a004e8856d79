package org.nordatra.app.newarch.view.locations

/** A circle on the map: its centre and its radius in metres. */
data class SafeZoneGeometry(
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
)
